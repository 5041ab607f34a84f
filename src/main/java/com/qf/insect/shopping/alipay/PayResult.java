/*
 * Keeps only the resultStatus entry of the payment result map.
 */
package com.qf.insect.shopping.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 的结果, resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // A null map leaves resultStatus null, and getResultStatus then returns null.
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
