/*
 * Parses the state of one after-sales request: the request record, the goods line it concerns, the
 * reason choices and the merchant's return address. The goods line reuses OrderStatusModel's
 * GoodsStatusInfo type. ApplyInfo.reason holds a reason id as text while ReasonInfo ids are ints,
 * so pairing them needs a conversion.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;
import java.util.List;

/**
 * 售后申请处理结果
 */
public class ApplyResultModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ApplyInfo applyInfo;
        private OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo goodsInfo;
        /**
         * Reason choices, each an id and a name; null if the reply leaves the list out.
         */
        private List<ReasonInfo> reasonList;
        // 商家退货地址
        private String mallReturnGoodsAddress;

        public ApplyInfo getApplyInfo() {
            return applyInfo;
        }

        public OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo getGoodsInfo() {
            return goodsInfo;
        }

        public List<ReasonInfo> getReasonList() {
            return reasonList;
        }

        public String getMallReturnGoodsAddress() {
            return mallReturnGoodsAddress;
        }

        /**
         * Serializable so the request record can be written with Java serialization on its own.
         */
        public static class ApplyInfo implements Serializable {

            private int id;
            // 0等待商家处理 1已通过 2等待商家收货退款 3已完成 4已拒绝
            private int status;
            // 0退款 1退货退款
            private int type;
            /**
             * Creation time arrives as preformatted text, unlike MyPointsModel's millisecond
             * timestamps.
             */
            private String createTimeStr;
            private double returnAmount;
            private String handleNote;
            private int goodsCount;
            // 原因id
            private String reason;
            private String description;

            public int getId() {
                return id;
            }

            /**
             * Returns a code from 0 to 4 as listed on the field; for example 2 means the goods are
             * on their way back and the refund waits on the merchant receiving them.
             */
            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public double getReturnAmount() {
                return returnAmount;
            }

            public String getHandleNote() {
                return handleNote;
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public String getReason() {
                return reason;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * Same shape as ApplyReasonModel's ApplyReason, but Serializable.
         */
        public static class ReasonInfo implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
