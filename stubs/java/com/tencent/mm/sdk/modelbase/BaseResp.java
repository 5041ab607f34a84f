/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that no registry
 * serves: WeChat's answer, errCode 0 success, -1 error, -2 cancelled.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
