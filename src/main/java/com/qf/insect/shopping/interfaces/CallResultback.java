package com.qf.insect.shopping.interfaces;

/**
 * 网络请求回调, 两个方法都在主线程执行
 */
public interface CallResultback {

    /**
     * 请求没有得到服务器的应答: code 是 HTTP 状态码, 连接失败时为 -1
     */
    void onFailure(int code);

    /**
     * 服务器应答的 JSON 原文
     */
    void onResponse(String result);
}
