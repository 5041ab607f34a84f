/*
 * Parses the profile page: the user record and countMap, whose status0 and status1 count orders in
 * the first two OrderStatusModel status codes, 0 awaiting payment and 1 awaiting shipment.
 */
package com.qf.insect.shopping.model;

/**
 * 我的页面: 用户信息和订单数量
 */
public class MineInfoModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private User user;
        private OrderStatus countMap;

        public User getUser() {
            return user;
        }

        public OrderStatus getCountMap() {
            return countMap;
        }

        public static class OrderStatus {

            // 待付款订单数
            private int status0;
            // 待发货订单数
            private int status1;

            public int getStatus0() {
                return status0;
            }

            public int getStatus1() {
                return status1;
            }
        }
    }
}
