/*
 * Shows an order's recipient, goods and amounts, lets the user choose WeChat or Alipay, and sends
 * the payment outcome to the result screen. findViewById reads orderId from the intent and calls
 * getOrderMsg, whose response fills the views. The pay button asks the server, through
 * getDataTokenTask, for signed parameters for the chosen method. Both paths end in handler: the
 * Alipay worker posts its own result, while codes -1, -2 and 0 come from other code through
 * getHandler or getInstance. handler marks a pending result, and jumpResult opens
 * PayResultActivity only while the activity is resumed.
 */
package com.qf.insect.shopping.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.alipay.PayResult;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.AlipayInfoModel;
import com.qf.insect.shopping.model.OrderPayModel;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.model.WxPayInfoModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_adress)
    TextView tvAdress;
    @Bind(R.id.tv_order_msg)
    TextView tvOrderMsg;
    @Bind(R.id.tv_order_sn)
    TextView tvOrderSn;
    @Bind(R.id.tv_all_price)
    TextView tvAllPrice;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @Bind(R.id.iv_wx_check)
    ImageView ivWxCheck;
    @Bind(R.id.layout_wx)
    RelativeLayout layoutWx;
    @Bind(R.id.iv_alipay_check)
    ImageView ivAlipayCheck;
    @Bind(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.tv_gopay)
    TextView tvGopay;

    /**
     * 微信支付
     */
    private static final String WXPAY = "weixin_pay";
    /**
     * 支付宝支付
     */
    private static final String ALIPAY = "alipay_pay";
    /**
     * Holds WXPAY or ALIPAY. findViewById sets it to WXPAY, and after that only taps on the two
     * payment rows change it.
     */
    private String payType;
    /**
     * Read from the "orderId" intent extra and sent as a string in all three requests.
     */
    private int orderId;
    /**
     * isPay marks a result that has not been shown yet, isResume is true between onResume and
     * onPause, and isPaySuccess holds the last outcome. jumpResult needs both isPay and isResume
     * to be true.
     */
    private boolean isPay;
    private boolean isResume;
    private boolean isPaySuccess;

    /**
     * Set in setContentView and cleared in onDestroy, so getInstance returns null before the
     * screen is built and after it is destroyed.
     */
    private static OrderPayActivity instance;
    public static OrderPayActivity getInstance(){
        return instance;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_pay);
        MyApplication.getInstance().addActivity(this);
        instance = this;
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("我的订单");
        // orderId stays 0 when there is no intent or no "orderId" extra, and 0 is then sent to the
        // server.
        if(getIntent()!=null){
            orderId = getIntent().getIntExtra("orderId", 0);
        }
        payType = WXPAY;
        // Starts loading the order, and the bound views stay as laid out until the response
        // arrives.
        getOrderMsg();
    }

    @Override
    public void setListener() {
        layoutWx.setOnClickListener(this);
        layoutAlipay.setOnClickListener(this);
        tvGopay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // layout_back is not registered in setListener, but findViewById passes this activity
            // to setLeftBtn.
            case R.id.layout_back:
                finishActivity();
                break;
            // Each payment row swaps both check icons, so exactly one option shows as checked and
            // it matches payType.
            case R.id.layout_wx:
                payType = WXPAY;
                ivWxCheck.setImageResource(R.drawable.checkbox_pre);
                ivAlipayCheck.setImageResource(R.drawable.checkbox_n);
                break;
            case R.id.layout_alipay:
                payType = ALIPAY;
                ivWxCheck.setImageResource(R.drawable.checkbox_n);
                ivAlipayCheck.setImageResource(R.drawable.checkbox_pre);
                break;
            case R.id.tv_gopay:
                // If payType is neither constant, no request is sent.
                if(payType.equals(ALIPAY)){
                     getAlipay();
                }else if(payType.equals(WXPAY)){
                     getWxPay();
                }
                break;
        }
    }

    public JSONObject getWxPayJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","mall/api/order/wxpay");
        jsonObject.put("orderId",""+orderId);
        return jsonObject;
    }

    /**
     * Asks the server for WeChat payment parameters and hands them to the WeChat SDK. The outcome
     * is not returned here; handler gets it only when other code posts -1, -2 or 0. The dialog is
     * dismissed after the inner try/catch, so a parse error still closes it.
     */
    private void getWxPay(){
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getWxPayJSONObject(), new CallResultback() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("微信支付配置========="+response);
                        WxPayInfoModel infoModel = fromJosn(response,null,WxPayInfoModel.class);
                        if(infoModel.code==200){
                            WxPayInfoModel.Data.WxPayInfo info = infoModel.getData().getResult();
                            // Every PayReq field is copied from the server result. sendReq hands
                            // the request to the WeChat app and returns without the payment
                            // outcome.
                            IWXAPI api = WXAPIFactory.createWXAPI(OrderPayActivity.this,null);
                            PayReq payReq = new PayReq();
                            api.registerApp(info.getAppid());
                            payReq.appId = info.getAppid();
                            payReq.partnerId = info.getPartnerid();
                            payReq.prepayId = info.getPrepayid();
                            payReq.packageValue = info.getPackagevalue();
                            payReq.nonceStr = info.getNoncestr();
                            payReq.timeStamp = info.getTimestamp();
                            payReq.sign = info.getSign();
                            api.registerApp(info.getAppid());
                            api.sendReq(payReq);
                        }else{
                            Toast.makeText(OrderPayActivity.this,infoModel.message,Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode) {
                    onBaseFailure(statusCode);
                    customProDialog.dismiss();
                }
            });
        }catch (Exception e){
            // Catches a JSONException from building the request and anything getDataTokenTask
            // throws while being called, and closes the dialog opened above.
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    public JSONObject getAlipayJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","mall/api/order/alipay");
        jsonObject.put("orderId",""+orderId);
        return jsonObject;
    }

    /**
     * Fetches the signed Alipay order string from the server and runs the payment off the main
     * thread. The result goes back to the UI through handler as an SDK_PAY_FLAG message.
     */
    private void getAlipay(){
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getAlipayJSONObject(), new CallResultback() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("支付宝支付配置========="+response);
                        final AlipayInfoModel entiy = fromJosn(response, null, AlipayInfoModel.class);
                        if (entiy.code == 200) {
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread. Its result map travels back in a Message, because handler
                            // runs on the main thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(OrderPayActivity.this);
                                    Map<String,String> result = alipay.payV2(entiy.getData().getResult(),true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            Toast.makeText(OrderPayActivity.this, entiy.message, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs as soon as the worker thread has started, not when the payment ends.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode) {
                    onBaseFailure(statusCode);
                    customProDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Request body for loading the order before payment. It differs from the two payment requests
     * only in its action.
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","mall/api/order/go/pay");
        jsonObject.put("orderId",""+orderId);
        return jsonObject;
    }

    private void getOrderMsg(){
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("订单查询去支付前========="+response);
                        OrderPayModel orderPayModel = fromJosn(response,null,OrderPayModel.class);
                        if(orderPayModel.code==200){
                            tvName.setText(orderPayModel.getData().getOrder().getUserName());
                            tvPhone.setText(orderPayModel.getData().getOrder().getPhone());
                            // A null address leaves the field empty, and the later fields still show.
                            String address = orderPayModel.getData().getOrder().getAddress();
                            tvAdress.setText(address == null ? "" : address.trim());
                            String title = "";
                            // Joins the goods names with newlines and no leading separator. Names
                            // "A", "B", "C" give "A\nB\nC", and an empty list leaves "".
                            for(int i=0;i<orderPayModel.getData().getOrder().getGoodsList().size();i++){
                                if(i==0){
                                    title += orderPayModel.getData().getOrder().getGoodsList().get(i).getGoodsName();
                                }else{
                                    title += "\n"+orderPayModel.getData().getOrder().getGoodsList().get(i).getGoodsName();
                                }
                            }
                            tvOrderMsg.setText(title);
                            tvOrderSn.setText(orderPayModel.getData().getOrder().getOrderInfo().getOrderSn());
                            tvAllPrice.setText("￥ "+orderPayModel.getData().getOrder().getOrderInfo().getTotalAmount());
                            // The coupon amount is shown without the "￥ " prefix that the other
                            // amounts get.
                            tvCoupon.setText(""+orderPayModel.getData().getOrder().getOrderInfo().getCouponAmount());
                            tvFreight.setText("￥ "+orderPayModel.getData().getOrder().getOrderInfo().getFreightAmount());
                            // The same payable amount fills both the detail row and the bottom
                            // total.
                            tvPayAmount.setText("￥ "+orderPayModel.getData().getOrder().getOrderPayAmount());
                            tvPayPrice.setText("合计 : ￥ "+orderPayModel.getData().getOrder().getOrderPayAmount());
                        }else{
                            // On any code other than 200, the server message is shown and the
                            // views keep their laid-out text.
                            Toast.makeText(OrderPayActivity.this,orderPayModel.message,Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode) {
                    onBaseFailure(statusCode);
                    customProDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * 1001 keeps Alipay messages apart from the codes -1, -2 and 0 that handler also accepts.
     */
    private static final int SDK_PAY_FLAG = 1001;

    /**
     * Built as a field while the activity is constructed on the main thread, so the no-argument
     * Handler binds to the main looper. handleMessage therefore runs there, even for the message
     * sent from the Alipay worker.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message sets isPay, including ones whose what matches no case, so each one
            // leaves a result pending for jumpResult.
            isPay = true;
            switch (msg.what) {
                case -1:
                    Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    isPaySuccess = false;
                    break;
                // Cancel leaves isPaySuccess unchanged, so the result page shows the earlier
                // outcome. On a first attempt that is false, which gives FAIL_PAY.
                case -2:
                    Toast.makeText(OrderPayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    isPaySuccess = true;
                    break;
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" counts as success. Any other value, null included,
                    // takes the failure branch, because TextUtils.equals accepts null.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderPayActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                        isPaySuccess = true;
                    } else {
                        Toast.makeText(OrderPayActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                        isPaySuccess = false;
                    }
                    break;
                }
            }
            // A result that arrives while the activity is resumed jumps at once. Otherwise it
            // waits for onResume.
            jumpResult();
        }
    };

    public Handler getHandler(){
        return handler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before calling jumpResult, so a result that arrived while paused, for example during
        // payment in another app, is acted on now.
        isResume = true;
        jumpResult();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * Trace: paused, message arrives, isPay is true and isResume is false, so nothing happens;
     * then onResume makes both true and the jump happens. Clearing isPay first means one result
     * opens PayResultActivity only once, even if onResume runs again.
     */
    private void jumpResult(){
        if(isResume && isPay){
            isPay = false;
            Map<String,Object> map = new HashMap<>();
            if(isPaySuccess){
                // The "result" key is the extra that PayResultActivity reads with getIntExtra.
                map.put("result",PayResultActivity.SUCCESS_PAY);
            }else{
                map.put("result",PayResultActivity.FAIL_PAY);
            }
            jumpActivity(PayResultActivity.class,true,map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
