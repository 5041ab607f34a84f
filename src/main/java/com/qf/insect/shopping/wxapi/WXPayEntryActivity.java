/*
 * Receives WeChat Pay results. onCreate passes the launching intent to the SDK, which calls
 * onResp. The result code is sent as the message's what value to OrderPayActivity's handler when
 * that page still exists, and then this activity closes. Incoming requests in onReq are ignored.
 */
package com.qf.insect.shopping.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.qf.insect.shopping.activity.OrderPayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页: 把结果码 (0 成功, -1 失败, -2 取消) 交给支付页的 handler, 然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (OrderPayActivity.getInstance() != null) {
            // A result that arrives after the pay page is gone is dropped, because only this
            // static instance is notified.
            OrderPayActivity.getInstance().getHandler().sendEmptyMessage(resp.errCode);
        }
        finish();
    }
}
