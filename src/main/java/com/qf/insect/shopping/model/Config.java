package com.qf.insect.shopping.model;

/**
 * 服务器地址. 由系统属性 shop.server 指定 (不带结尾的斜杠), 默认是本机
 */
public class Config {

    public static final String URL_SERVER = System.getProperty("shop.server", "http://localhost:8080");

    /**
     * 接口和网页的前缀: 请求发往 BASE_URL + action
     */
    public static final String BASE_URL = URL_SERVER + "/app/";

    /**
     * 服务器应答的 code: 登录已被另一台设备上的登录取代
     */
    public static final int CODE_LOGIN_ELSEWHERE = 401;
}
