/*
 * Parses the user's coupons as a list of CouponInfo under data.couponList; OrderMakeSureModel
 * reuses the same type.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CouponInfo> couponList;

        public List<CouponInfo> getCouponList() {
            return couponList;
        }
    }
}
