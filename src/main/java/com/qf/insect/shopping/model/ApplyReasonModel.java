/*
 * Parses the after-sales reasons the server offers, each a numeric id with a display name.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 售后原因列表
 */
public class ApplyReasonModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<ApplyReason> returnReasonList;

        public List<ApplyReason> getReturnReasonList() {
            return returnReasonList;
        }

        public static class ApplyReason {

            /**
             * Numeric reason id; ApplyResultModel's ApplyInfo keeps the chosen reason id as a
             * String, so comparing the two needs a conversion.
             */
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
