/*
 * Parses the points history, one PointsInfo per change, with its amount, remark and time.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 积分明细
 */
public class MyPointsModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<PointsInfo> pointList;

        public List<PointsInfo> getPointList() {
            return pointList;
        }

        public static class PointsInfo {

            // 1 为获得, 其他为消费
            private int type;
            private int point;
            private String remark;
            // 毫秒时间戳
            private long createTime;

            /**
             * Compare with 1: every value other than 1 means points spent, so there is no third
             * case.
             */
            public int getType() {
                return type;
            }

            public int getPoint() {
                return point;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * A millisecond count passes int's 2147483647 limit after about 24.8 days' worth,
             * which is why it is a long.
             */
            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
