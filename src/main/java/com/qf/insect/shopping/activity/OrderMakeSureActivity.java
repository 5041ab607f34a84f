/*
 * Shows the order confirmation page and submits the order. findViewById reads the addresses,
 * goods, coupons, order total and user from the starting Intent, then picks a shipping address and
 * sizes the goods list. onClick handles address choice, switching to points payment, sending an
 * SMS code and paying. Paying calls commitToPay, which sends getJSONObject and then moves to the
 * payment screen or the result screen. The payType and addressId fields are shared by the click
 * handling, the request builder and onActivityResult, and a Timer drives the countdown on the
 * resend button until stopTime cancels it.
 */
package com.qf.insect.shopping.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.OrderMakeSureAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.AddressInfoModel;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.CouponInfo;
import com.qf.insect.shopping.model.GoodsInfo;
import com.qf.insect.shopping.model.OrdeReadyModel;
import com.qf.insect.shopping.model.User;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMakeSureActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_default)
    TextView tvDefault;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.layout_adress_get)
    RelativeLayout layoutAdressGet;
    @Bind(R.id.tv_adress_lost)
    TextView tvAdressLost;
    @Bind(R.id.layout_adress)
    RelativeLayout layoutAdress;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_price_add)
    TextView tvPriceAdd;
    @Bind(R.id.tv_price_cut)
    TextView tvPriceCut;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.tv_price_all)
    TextView tvPriceAll;
    @Bind(R.id.tv_gopay)
    TextView tvGopay;
    @Bind(R.id.tv_point_hint_txt)
    TextView tvPointHintTxt;
    @Bind(R.id.tv_point)
    TextView tvPoint;
    @Bind(R.id.iv_point_check)
    ImageView ivPointCheck;
    @Bind(R.id.layout_point)
    RelativeLayout layoutPoint;
    @Bind(R.id.tv_phone_point)
    TextView tvPhonePoint;
    @Bind(R.id.layout_phone_point)
    RelativeLayout layoutPhonePoint;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.layout_phone_point_code)
    RelativeLayout layoutPhonePointCode;

    /**
     * Comes from the "addressList" extra and may be null or empty; adressInit handles both cases.
     */
    private List<AddressInfoModel.Data.AddressInfo> addressList;
    private List<CouponInfo> couponList;
    /**
     * Replaced with an empty list when the extra is missing, so the adapter and the height
     * calculation always get a non-null list.
     */
    private List<GoodsInfo> goodsList;

    /**
     * Passed through unchanged as the "json" field of the create-order request.
     */
    private String jsonGoods;

    private OrderMakeSureAdapter mOrderMakeSureAdapter;

    /**
     * Order total taken from the Intent, 0 when absent. It is shown in the price labels and
     * compared with the user's points.
     */
    private double countMoney;

    /**
     * Used without a null check in findViewById and onClick, so the Intent has to carry a "user"
     * extra.
     */
    private User user;

    //0 普通支付，3积分支付
    private int payType = 0;

    /**
     * -1 means no address is chosen. The pay click refuses to submit while it stays at -1.
     */
    private int addressId = -1;

    /**
     * May be null when the extra is missing. TextUtils.isEmpty treats null as empty, so the field
     * is then left out of the request.
     */
    private String cartsId = "";

    /**
     * Sent to AdManageActivity as "type". The request and result codes below must both match in
     * onActivityResult before a returned address is used.
     */
    public static final int ADDRESS_CHOOSE = 11;
    public static final int ADDRESS_CHOOSE_REQUEST = 10001;
    public static final int ADDRESS_CHOOSE_RESULT = 10002;

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        // Pan mode moves the window instead of resizing it when the keyboard opens for the code
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_marksure);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Has to run before anything below touches the @Bind fields.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("订单确定");
        if (getIntent() != null) {
            addressList = (List<AddressInfoModel.Data.AddressInfo>) getIntent().getSerializableExtra("addressList");
            couponList = (List<CouponInfo>) getIntent().getSerializableExtra("couponInfo");
            goodsList = (List<GoodsInfo>) getIntent().getSerializableExtra("goodsInfo");
            countMoney = getIntent().getDoubleExtra("countMoney", 0);
            user = (User) getIntent().getSerializableExtra("user");
            jsonGoods = getIntent().getStringExtra("goodsJson");
            cartsId = getIntent().getStringExtra("cartsId");
        }
        adressInit();
        payType = 0;
        // Example: with 120 points and a total of 99.5, the check icon shows. With 50 points, the
        // hint shows instead and the layout_point click does nothing.
        if(user.getPoint() >= countMoney){
            tvPointHintTxt.setVisibility(View.GONE);
            ivPointCheck.setVisibility(View.VISIBLE);
        }else{
            tvPointHintTxt.setVisibility(View.VISIBLE);
            ivPointCheck.setVisibility(View.GONE);
        }
        // Both phone-code rows start hidden and only appear once points payment is turned on.
        layoutPhonePoint.setVisibility(View.GONE);
        layoutPhonePointCode.setVisibility(View.GONE);
        tvPhonePoint.setText(TextUtils.isEmpty(user.getPhoneNumber())?"未绑定":user.getPhoneNumber());
        tvPoint.setText(user.getPoint() + "");
        tvPrice.setText("¥ " + countMoney);
        tvPriceAll.setText("合计 : ¥ " + countMoney);

        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }

        mOrderMakeSureAdapter = new OrderMakeSureAdapter(this, goodsList);
        //设置布局管理器
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off, so the list does not scroll by itself; its height is set to fit
        // every row further down.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds no space below any row, which keeps the height calculation below correct.
                outRect.bottom = 0;
            }
        });
        //设置适配器
        recyclerview.setAdapter(mOrderMakeSureAdapter);

        // Measures one row with 0 specs, which means unspecified size, and uses its natural height
        // for every row. Example: rows of 150 px, 3 goods and y20 of 20 px give a height of 470.
        // The cast works only if the list's parent is a LinearLayout.
        View inflate = mOrderMakeSureAdapter.getItemView();
        inflate.measure(0, 0);
        int measuredHeight = inflate.getMeasuredHeight();

        int size = goodsList.size();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerview.getLayoutParams();
        layoutParams.height = (int) (measuredHeight * size + getResources().getDimension(R.dimen.y20));
        recyclerview.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener() {
        layoutAdress.setOnClickListener(this);
        layoutPoint.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvGopay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached when a view with id layout_back reports to this listener; setListener itself
            // does not register one.
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.layout_adress:
                //地址选择
                Map<String, Object> map = new HashMap<>();
                map.put("type", ADDRESS_CHOOSE);
                // The chosen address returns through onActivityResult.
                startActivityForResult(ADDRESS_CHOOSE_REQUEST, AdManageActivity.class, false, map);
                break;
            case R.id.layout_point:
                //积分不少于总金额时才可以使用积分结算
                if(user.getPoint() < countMoney){
                    return;
                }
                // Toggles between the two modes. Example: with a total of 99.5, turning points on
                // shows "- 99.5" and a total of 0.00, and turning it off restores "- 0.00" and
                // 99.5.
                if(payType == 0){
                    //积分支付
                    layoutPhonePoint.setVisibility(View.VISIBLE);
                    layoutPhonePointCode.setVisibility(View.VISIBLE);
                    ivPointCheck.setImageResource(R.drawable.checkbox_pre);
                    tvPriceCut.setText("- " + countMoney);
                    tvPriceAll.setText("合计 : ¥ 0.00");
                    payType = 3;
                }else{
                    layoutPhonePoint.setVisibility(View.GONE);
                    layoutPhonePointCode.setVisibility(View.GONE);
                    ivPointCheck.setImageResource(R.drawable.checkbox_n);
                    tvPriceCut.setText("- 0.00");
                    tvPriceAll.setText("合计 : ¥ " + countMoney);
                    payType = 0;
                }
                break;
            case R.id.tv_gopay:
                // The address is checked first, so a missing address is reported even when the
                // code is also empty.
                if(addressId == -1){
                    Toast.makeText(this,"请选择收货地址!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is required only for points payment; normal payment goes straight to
                // commitToPay.
                if(payType == 3){
                    if(TextUtils.isEmpty(etCode.getText().toString().trim())){
                        Toast.makeText(this,"请输入验证码!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                commitToPay();
                break;
            case R.id.tv_send_code:
                // The code is sent to the user's stored phone number, so there must be one.
                if(TextUtils.isEmpty(user.getPhoneNumber())){
                    Toast.makeText(this,"请先绑定手机号!",Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode();
                break;
            default:
                break;
        }
    }


    //立即下单
    @Override
    public JSONObject getJSONObject() throws JSONException {
        // payType goes as a number, while addressId is turned into a string. cartsId and code are
        // added only when they apply.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/order/create");
        jsonObject.put("payType", payType);
        jsonObject.put("addressId", addressId + "");
        jsonObject.put("json", jsonGoods);
        if(!TextUtils.isEmpty(cartsId)){
            jsonObject.put("cartsId", cartsId);
        }
        if(payType == 3){
            jsonObject.put("code", etCode.getText().toString().trim());
        }
        return jsonObject;
    }

    /*
     * 提交支付
     * */
    private void commitToPay() {
        // The dialog is dismissed on every path: failure, any response including one that fails to
        // parse, and an error while building the request.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int error) {
                    onBaseFailure(error);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("立即下单=========" + response);
                        OrdeReadyModel ordeReadyModel = fromJosn(response, null, OrdeReadyModel.class);
                        // Any other code shows the server's message and leaves the user on this
                        // screen.
                        if (ordeReadyModel.code == 200) {
                            // The target screen depends on payType at the moment the response
                            // arrives: 0 opens payment for the new order id, and 3 goes straight
                            // to a success result.
                            if(payType == 0){
                                //跳转至支付界面
                                Map<String, Object> map = new HashMap<>();
                                map.put("orderId",ordeReadyModel.getData().getOrder().getId());
                                jumpActivity(OrderPayActivity.class, true, map);
                            }else{
                                //积分支付跳转至结果界面
                                Map<String, Object> map = new HashMap<>();
                                map.put("result", PayResultActivity.SUCCESS_PAY);
                                jumpActivity(PayResultActivity.class, true, map);
                            }
                        } else {
                            Toast.makeText(OrderMakeSureActivity.this, ordeReadyModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    //获取验证码
    public JSONObject getPhoneCodeJSONObject() throws JSONException {
        // Apart from the phone number, every field is a fixed string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/login/user/send/code");
        jsonObject.put("type", "1");
        jsonObject.put("isBinding", "2");
        jsonObject.put("isUse", "2");
        jsonObject.put("phoneNumber", user.getPhoneNumber());
        return jsonObject;
    }

    /**
     * 获取验证码
     * */
    private void getCode() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getPhoneCodeJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int error) {
                    onBaseFailure(error);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("获取验证码=========" + response);
                        BaseModel baseModel = fromJosn(response, null, BaseModel.class);
                        // The countdown starts only when the server returns code 200, but the
                        // server's message is shown either way.
                        if (baseModel.code == 200) {
                            startTime();
                        }
                        Toast.makeText(OrderMakeSureActivity.this, baseModel.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }


    /*
     * 显示默认地址，没有地址时addressId为-1
     * */
    private void adressInit() {
        //如果没有地址
        if (addressList == null || addressList.size() == 0) {
            tvAdressLost.setVisibility(View.VISIBLE);
            layoutAdressGet.setVisibility(View.GONE);
            addressId = -1;
        } else {
            tvAdressLost.setVisibility(View.GONE);
            layoutAdressGet.setVisibility(View.VISIBLE);
            int defaultAddressIndex = findDefaultAddressIndex();
            if (defaultAddressIndex == -1) {
                //没有默认地址，使用第一个地址
                addressId = addressList.get(0).getId();
                tvName.setText(addressList.get(0).getUserName());
                tvDefault.setVisibility(View.GONE);
                tvPhone.setText(addressList.get(0).getUserPhone());
                tvAddress.setText(addressList.get(0).getUserAddress());
            } else {
                addressId = addressList.get(defaultAddressIndex).getId();
                tvName.setText(addressList.get(defaultAddressIndex).getUserName());
                tvDefault.setVisibility(View.VISIBLE);
                tvPhone.setText(addressList.get(defaultAddressIndex).getUserPhone());
                tvAddress.setText(addressList.get(defaultAddressIndex).getUserAddress());
            }
        }
    }

    /**
     * Returns the first index whose flag is 0, which this class treats as the default address, or
     * -1 when no entry has it.
     */
    private int findDefaultAddressIndex() {
        for (int i = 0; i < addressList.size(); i++) {
            if(addressList.get(i).getIsDefault() == 0){
                return i;
            }
        }
        return -1;
    }

    private Timer timer = null;
    /**
     * startTime overwrites this with 60 before the timer reads it.
     */
    private int timeCount = 30;

    private void startTime() {
        // The first tick fires at once and shows "60秒". The label then counts down once per second
        // to "1秒", and the tick that sees 0 restores the button, about 60 seconds in all.
        timeCount = 60;
        // Making the button unclickable stops a second code request while the countdown runs.
        tvSendCode.setClickable(false);
        // An existing timer is kept and only its count is reset, so there is never more than one
        // ticking.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so every view change is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timeCount == 0) {
                                stopTime();
                            } else {
                                tvSendCode.setText(timeCount + "秒");
                                timeCount--;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Can be called more than once; the null checks make the repeat calls do nothing.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tvSendCode != null) {
            tvSendCode.setClickable(true);
            tvSendCode.setText("获取验证码");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the address chooser with the expected result code is applied; any
        // other result leaves the current address as it is.
        if (requestCode == ADDRESS_CHOOSE_REQUEST && resultCode == ADDRESS_CHOOSE_RESULT) {
            AddressInfoModel.Data.AddressInfo adressInfo = (AddressInfoModel.Data.AddressInfo) data.getSerializableExtra("adressInfo");
            addressId = adressInfo.getId();
            tvAdressLost.setVisibility(View.GONE);
            layoutAdressGet.setVisibility(View.VISIBLE);
            tvName.setText(adressInfo.getUserName());
            // Uses the same convention as findDefaultAddressIndex, where flag 0 marks the default.
            tvDefault.setVisibility(adressInfo.getIsDefault() == 0 ? View.VISIBLE : View.GONE);
            tvPhone.setText(adressInfo.getUserPhone());
            tvAddress.setText(adressInfo.getUserAddress());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that its ticks stop posting updates after the activity is gone.
        stopTime();
    }
}
