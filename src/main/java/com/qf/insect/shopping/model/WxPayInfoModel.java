/*
 * Carries the WeChat Pay arguments a response returns under data.result, nested as Data and then
 * WxPayInfo. All seven are strings read through getters. No setters exist, so a JSON parser must
 * fill them by reflection, matching the incoming keys to the field names.
 */
package com.qf.insect.shopping.model;

/**
 * 微信支付参数
 */
public class WxPayInfoModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private WxPayInfo result;

        public WxPayInfo getResult() {
            return result;
        }

        public static class WxPayInfo {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * package is a Java keyword, so the field can't take that name. A by-name JSON mapping
             * such as Gson's default therefore needs the incoming key to be packagevalue.
             */
            private String packagevalue;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackagevalue() {
                return packagevalue;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
