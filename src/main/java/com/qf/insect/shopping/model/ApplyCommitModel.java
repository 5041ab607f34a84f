/*
 * Parses the reply to submitting an after-sales request; the only value it exposes is the id the
 * server gave the new request, at data.apply.id.
 */
package com.qf.insect.shopping.model;

/**
 * 提交售后申请
 */
public class ApplyCommitModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Apply apply;

        public Apply getApply() {
            return apply;
        }

        public static class Apply {

            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
