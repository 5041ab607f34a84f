/*
 * One coupon as sent by the server: its face amount and the start and end of its validity, both as
 * preformatted strings.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponInfo implements Serializable {

    private double amount;
    private String startTimeStr;
    private String endTimeStr;

    public double getAmount() {
        return amount;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }
}
