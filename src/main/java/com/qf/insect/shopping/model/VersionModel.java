/*
 * Describes the newest app version in a response nested as data.version. A caller can compare
 * versionCode with LFormat.getVersion and pass the name, description and URL on to
 * LFormat.showUpdataVer. With no setters, the fields are filled only by JSON parsing.
 */
package com.qf.insect.shopping.model;

/**
 * 版本更新
 */
public class VersionModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Version version;

        public Version getVersion() {
            return version;
        }

        public static class Version {

            private int versionCode;
            private String versionName;
            private String versionDesc;
            private String versionUrl;

            public int getVersionCode() {
                return versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            public String getVersionDesc() {
                return versionDesc;
            }

            public String getVersionUrl() {
                return versionUrl;
            }
        }
    }
}
