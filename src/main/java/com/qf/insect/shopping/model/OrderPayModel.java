/*
 * Parses payment info for an order: receiver name, phone and one-line address, the goods lines, an
 * OrderInfo breakdown and the amount to pay. The amount and its parts are separate doubles as
 * sent; nothing here derives one from another.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 订单支付信息
 */
public class OrderPayModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Order order;

        public Order getOrder() {
            return order;
        }

        public static class Order {

            private String userName;
            private String phone;
            /**
             * The address arrives as one string, unlike OrderDetail, which splits it into
             * province, city, region and street.
             */
            private String address;
            private List<OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> goodsList;
            private OrderInfo orderInfo;
            /**
             * Amount to pay, sent next to the breakdown in OrderInfo rather than computed from it
             * here.
             */
            private double orderPayAmount;

            public String getUserName() {
                return userName;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public List<OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> getGoodsList() {
                return goodsList;
            }

            public OrderInfo getOrderInfo() {
                return orderInfo;
            }

            public double getOrderPayAmount() {
                return orderPayAmount;
            }

            /**
             * Order number and the total, coupon and freight amounts behind the payment.
             */
            public static class OrderInfo {

                private String orderSn;
                private double totalAmount;
                private double couponAmount;
                private double freightAmount;

                public String getOrderSn() {
                    return orderSn;
                }

                public double getTotalAmount() {
                    return totalAmount;
                }

                public double getCouponAmount() {
                    return couponAmount;
                }

                public double getFreightAmount() {
                    return freightAmount;
                }
            }
        }
    }
}
