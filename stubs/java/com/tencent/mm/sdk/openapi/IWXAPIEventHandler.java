/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that no registry
 * serves: receives what WeChat hands back to the app's entry activity.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
