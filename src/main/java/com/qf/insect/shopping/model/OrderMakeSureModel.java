/*
 * Parses the order preview shown before placing an order: saved addresses, usable coupons, the
 * goods with their quantities, the goods total and the user record. It reuses AddressInfo,
 * CouponInfo and GoodsInfo, so their rules, such as isDefault 0 meaning default, hold here too.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 确认订单(下单前预览)
 */
public class OrderMakeSureModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<AddressInfoModel.Data.AddressInfo> addressList;
        private List<CouponInfo> couponList;
        private List<GoodsInfo> goodsList;
        // 商品总价
        private double countMoney;
        private User user;

        public List<AddressInfoModel.Data.AddressInfo> getAddressList() {
            return addressList;
        }

        public List<CouponInfo> getCouponList() {
            return couponList;
        }

        public List<GoodsInfo> getGoodsList() {
            return goodsList;
        }

        public double getCountMoney() {
            return countMoney;
        }

        public User getUser() {
            return user;
        }
    }
}
