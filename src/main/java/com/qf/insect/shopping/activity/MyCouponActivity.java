/*
 * Shows the user's coupons in three tabs chosen by a numeric status, and lets the user redeem a
 * new coupon by typing a code. findViewById binds the views, builds the list and loads the status
 * 2 tab. A click on a tab resets every tab's style through tabInit, highlights the chosen tab,
 * stores its status and calls getCoupon, which refills the list from the server. getCouponNew
 * sends the typed code and, on success, reloads the current tab through getCoupon. Both requests
 * go through the base class's getDataTokenTask and share the customProDialog loading dialog.
 */
package com.qf.insect.shopping.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.MyCouponAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.CouponInfo;
import com.qf.insect.shopping.model.MyCouponModel;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class MyCouponActivity extends BaseFragmentActivity implements View.OnClickListener{

    //优惠券
    @Bind(R.id.tv_not_used)
    TextView tvNotUsed;
    @Bind(R.id.view_not_used)
    View viewNotUsed;
    @Bind(R.id.layout_not_used)
    RelativeLayout layoutNotUsed;
    @Bind(R.id.tv_already_used)
    TextView tvAlreadyUsed;
    @Bind(R.id.view_already_used)
    View viewAlreadyUsed;
    @Bind(R.id.layout_already_used)
    RelativeLayout layoutAlreadyUsed;
    @Bind(R.id.tv_already_lose)
    TextView tvAlreadyLose;
    @Bind(R.id.view_already_lose)
    View viewAlreadyLose;
    @Bind(R.id.layout_already_lose)
    RelativeLayout layoutAlreadyLose;
    @Bind(R.id.et_fav)
    EditText etFav;
    @Bind(R.id.tv_get)
    TextView tvGet;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;

    //优惠券
    private MyCouponAdapter mMyCouponAdapter;
    /**
     * Holds the rows for the selected tab only; the same object is handed to the adapter and is
     * cleared and refilled, never reassigned.
     */
    private List<CouponInfo> couponInfoList;

    //2未使用；3已使用；10已失效
    private int status;

    @Override
    public void setContentView() {
        // Pan mode moves the window instead of resizing it when the keyboard opens for the code
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_my_coupon);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("优惠券");

        //优惠券
        couponInfoList = new ArrayList<CouponInfo>();
        mMyCouponAdapter = new MyCouponAdapter(this, couponInfoList);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(manager);
        recyclerview.setNestedScrollingEnabled(false); //解决滑动卡顿
        recyclerview.setHasFixedSize(true); //如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerview.setFocusable(false); //禁止刚进入页面就选中条目
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() { //item间距
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row except the first gets a top gap of the y50 dimension. With rows 0, 1
                // and 2 the tops are 0, y50 and y50, so space appears only between rows and not
                // above the list.
                outRect.top = (int) getResources().getDimension(R.dimen.y50);
                if(parent.getChildLayoutPosition(view) == 0){
                    outRect.top = 0;
                }
            }
        });
        recyclerview.setAdapter(mMyCouponAdapter);

        // Same steps as a click on the not-used tab, so the screen opens on status 2 with that tab
        // highlighted and its list loading.
        tabInit();
        tvNotUsed.setTextColor(getResources().getColor(R.color.red));
        viewNotUsed.setVisibility(View.VISIBLE);
        status = 2;
        getCoupon();
    }

    @Override
    public void setListener() {
        // Only the three tab layouts and the redeem button get this listener here; the layout_back
        // case in onClick is reached only if setLeftBtn, which is given this same listener,
        // attaches it.
        layoutNotUsed.setOnClickListener(this);
        layoutAlreadyUsed.setOnClickListener(this);
        layoutAlreadyLose.setOnClickListener(this);
        tvGet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.layout_not_used:
                // Every tab case follows one pattern. tabInit greys all three labels and hides all
                // three indicators, then only the chosen tab turns red with its indicator shown.
                // status changes before getCoupon so that the request carries the new tab's value.
                tabInit();
                tvNotUsed.setTextColor(getResources().getColor(R.color.red));
                viewNotUsed.setVisibility(View.VISIBLE);
                status = 2;
                getCoupon();
                break;
            case R.id.layout_already_used:
                tabInit();
                tvAlreadyUsed.setTextColor(getResources().getColor(R.color.red));
                viewAlreadyUsed.setVisibility(View.VISIBLE);
                status = 3;
                getCoupon();
                break;
            case R.id.layout_already_lose:
                tabInit();
                tvAlreadyLose.setTextColor(getResources().getColor(R.color.red));
                viewAlreadyLose.setVisibility(View.VISIBLE);
                status = 10;
                getCoupon();
                break;
            case R.id.tv_get:
                // The code is trimmed before the check, so a blank or spaces-only entry shows the
                // prompt and sends no request; the same trim is applied when the code is sent.
                if(TextUtils.isEmpty(etFav.getText().toString().trim())){
                    Toast.makeText(this,"请输入激活码!",Toast.LENGTH_SHORT).show();
                    return;
                }
                getCouponNew();
                break;
        }
    }

    public JSONObject getCouponJSONObject()throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/get/coupon");//coupon
        jsonObject.put("code", etFav.getText().toString().trim());//激活码
        return jsonObject;
    }

    /**
     * 领取优惠券
     */
    private void getCouponNew() {
        // On success this dialog is not dismissed here: getCoupon shows it again and closes it
        // when the reloaded list arrives, so it stays up across both requests.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getCouponJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String json) {
                    try {
                        System.out.println("领取优惠=========" + json);
                        BaseModel baseModel = fromJosn(json, null, BaseModel.class);
                        // A 200 code reloads the list for whichever tab is currently selected,
                        // using the status already stored in the field.
                        if (baseModel.code == 200) {
                            getCoupon();
                        } else {
                            // Any other code shows the server's message and closes the dialog
                            // here, since no follow-up request will close it.
                            Toast.makeText(MyCouponActivity.this, baseModel.message, Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/coupon/list");//coupon
        jsonObject.put("status", "" + status);//状态:2未使用;3已使用;10已失效
        return jsonObject;
    }

    /**
     * 获取优惠券
     */
    private void getCoupon() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String json) {
                    try {
                        System.out.println("优惠列表=========" + json);
                        MyCouponModel couponModel = fromJosn(json, null, MyCouponModel.class);
                        if (couponModel.code == 200) {//请求成功
                            // The list is cleared before the null checks, so a successful reply
                            // with no data or an empty list leaves the tab with no rows rather
                            // than the previous tab's rows.
                            couponInfoList.clear();
                            if (couponModel.getData() != null && couponModel.getData().getCouponList() != null && couponModel.getData().getCouponList().size() > 0) {
                                couponInfoList.addAll(couponModel.getData().getCouponList());
                            }
                            mMyCouponAdapter.notifyDataSetChanged();
                        } else {
                            // On a non-200 code the list keeps what it held before; after a tab
                            // switch that is still the previous tab's rows while the new tab is
                            // highlighted.
                            Toast.makeText(MyCouponActivity.this, couponModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after both the success path and the caught-error path, so the dialog
                    // closes however the reply is handled.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    //优惠券--------------------------------------------------------------------------------------------
    private void tabInit() {
        // Puts all three tabs in the unselected style, with gray text and a hidden indicator,
        // before the caller marks one as selected.
        tvNotUsed.setTextColor(Color.parseColor("#333333"));
        viewNotUsed.setVisibility(View.GONE);
        tvAlreadyUsed.setTextColor(Color.parseColor("#333333"));
        viewAlreadyUsed.setVisibility(View.GONE);
        tvAlreadyLose.setTextColor(Color.parseColor("#333333"));
        viewAlreadyLose.setVisibility(View.GONE);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

}
