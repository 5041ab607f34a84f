/*
 * Parses the order list, one OrderStatusInfo per order with its goods lines. GoodsStatusInfo is
 * the goods line type shared with OrderDetailModel, OrderPayModel and ApplyResultModel, and is
 * Serializable so one line can be passed on by itself. Its applyId tells whether an after-sales
 * request already exists for that line.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class OrderStatusModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<OrderStatusInfo> orderList;

        public List<OrderStatusInfo> getOrderList() {
            return orderList;
        }

        public static class OrderStatusInfo {

            private int id;
            // 0待付款 1待发货 2已发货 3已完成 4已关闭 5无效订单 6售后订单
            private int status;
            private String orderSn;
            private String deliverySn;
            private String createTimeStr;
            private double payAmount;
            private List<GoodsStatusInfo> goodsList;

            public int getId() {
                return id;
            }

            /**
             * Returns a code from 0 to 6; for example 2 means shipped, and 6 marks an order under
             * after-sales.
             */
            public int getStatus() {
                return status;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public String getDeliverySn() {
                return deliverySn;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public double getPayAmount() {
                return payAmount;
            }

            public List<GoodsStatusInfo> getGoodsList() {
                return goodsList;
            }

            public static class GoodsStatusInfo implements Serializable {

                private int goodsId;
                private String goodsPic;
                private String goodsName;
                private double goodsPrice;
                private int goodsQuantity;
                // 售后申请id, 未申请时为 null
                private String applyId;
                /**
                 * Request type as text, whereas ApplyResultModel's ApplyInfo.type is an int.
                 */
                private String applyType;
                /**
                 * Order number repeated on each line so a line carries its order with it.
                 */
                private String orderSn;

                public int getGoodsId() {
                    return goodsId;
                }

                public String getGoodsPic() {
                    return goodsPic;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public double getGoodsPrice() {
                    return goodsPrice;
                }

                public int getGoodsQuantity() {
                    return goodsQuantity;
                }

                /**
                 * Null means no request yet; it is a String here while ApplyCommitModel returns
                 * the new id as an int.
                 */
                public String getApplyId() {
                    return applyId;
                }

                public String getApplyType() {
                    return applyType;
                }

                public String getOrderSn() {
                    return orderSn;
                }
            }
        }
    }
}
