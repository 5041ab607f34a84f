/*
 * Parses the reply to creating an order; the only value kept is the new order's id at
 * data.order.id.
 */
package com.qf.insect.shopping.model;

/**
 * 创建订单
 */
public class OrdeReadyModel extends BaseModel {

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

            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
