/*
 * Shows whether a payment succeeded, based on the "result" intent extra that OrderPayActivity sets
 * to SUCCESS_PAY or FAIL_PAY. The look-order button sends an event on EventBus and then opens the
 * order list.
 */
package com.qf.insect.shopping.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.model.EventMain;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Bind(R.id.tv_pay_result)
    TextView tvPayResult;
    @Bind(R.id.tv_pay_msg)
    TextView tvPayMsg;
    @Bind(R.id.tv_look_order)
    TextView tvLookOrder;
    private int result;
    /**
     * These values are only compared against the "result" extra. FAIL_PAY is never tested here:
     * any value other than SUCCESS_PAY counts as failure.
     */
    public static final int SUCCESS_PAY = 10987;
    public static final int FAIL_PAY = 10988;
    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pay_result);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("付款结果");
        if(getIntent()!=null){
            result = getIntent().getIntExtra("result",0);
        }
        // A missing intent or extra leaves result at 0, which shows the failure text.
        if(result == SUCCESS_PAY){
            tvPayResult.setText("付款成功");
            tvPayResult.setTextColor(Color.parseColor("#00b83e"));
            tvPayMsg.setText("等待商家发货\n"+"商家将在72小时内发货");
        }else{
            tvPayResult.setText("付款失败");
            tvPayResult.setTextColor(getResources().getColor(R.color.red));
            tvPayMsg.setText("请到“个人中心-待付款”中重新付款");
        }
    }

    @Override
    public void setListener() {
        tvLookOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.tv_look_order:
                // Posts an EventMain of type "2" on the default EventBus before calling
                // jumpActivityAndFinish for OrderAllStatusActivity, so subscribers get it before
                // the order list opens.
                EventMain<String> eventMain = new EventMain<>();
                eventMain.setType("2");
                EventBus.getDefault().post(eventMain);
                jumpActivityAndFinish(OrderAllStatusActivity.class);
                break;
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        return null;
    }
}
