/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), a billing service that no registry
 * serves: the base of requests sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
