/*
 * Parses one order's detail: an OrderDetail record with status, a receiver address split into
 * province, city, region and street, shipping info, amounts and milestone times, plus the goods
 * lines. Goods lines reuse OrderStatusModel's GoodsStatusInfo, so per-item after-sales ids come
 * with them. Every field is read-only here.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private OrderDetail order;
        private List<OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> goodsList;

        public OrderDetail getOrder() {
            return order;
        }

        /**
         * Goods lines of this order, each with its own applyId once an after-sales request exists
         * for it.
         */
        public List<OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> getGoodsList() {
            return goodsList;
        }

        public static class OrderDetail {

            /**
             * Numeric order status; OrderStatusModel's status field lists codes 0 to 6 for the
             * order list.
             */
            private int status;
            private String receiverName;
            private String receiverPhone;
            private String receiverProvince;
            private String receiverCity;
            private String receiverRegion;
            private String receiverDetailAddress;
            /**
             * Tracking number; with deliveryCompany it identifies the shipment, and both are null
             * when the reply leaves them out.
             */
            private String deliverySn;
            private String deliveryCompany;
            /**
             * Amounts are stored as the server sent them; this class derives none from the others.
             */
            private double totalAmount;
            // 优惠金额
            private double integrationAmount;
            private double freightAmount;
            private double payAmount;
            private String orderSn;
            /**
             * Times of creation, payment, shipping and receipt as preformatted strings; each is
             * null if the reply omits it.
             */
            private String createTimeStr;
            private String paymentTimeStr;
            private String deliveryTimeStr;
            private String receiveTimeStr;

            public int getStatus() {
                return status;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }

            public String getReceiverProvince() {
                return receiverProvince;
            }

            public String getReceiverCity() {
                return receiverCity;
            }

            public String getReceiverRegion() {
                return receiverRegion;
            }

            public String getReceiverDetailAddress() {
                return receiverDetailAddress;
            }

            public String getDeliverySn() {
                return deliverySn;
            }

            public String getDeliveryCompany() {
                return deliveryCompany;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public double getIntegrationAmount() {
                return integrationAmount;
            }

            public double getFreightAmount() {
                return freightAmount;
            }

            public double getPayAmount() {
                return payAmount;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public String getPaymentTimeStr() {
                return paymentTimeStr;
            }

            public String getDeliveryTimeStr() {
                return deliveryTimeStr;
            }

            public String getReceiveTimeStr() {
                return receiveTimeStr;
            }
        }
    }
}
