/*
 * Parses the reply carrying Alipay payment parameters; data holds the signed order string in
 * result.
 */
package com.qf.insect.shopping.model;

/**
 * 支付宝支付参数
 */
public class AlipayInfoModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        // 签名后的订单信息
        private String result;

        public String getResult() {
            return result;
        }
    }
}
