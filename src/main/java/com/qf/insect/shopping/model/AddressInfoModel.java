/*
 * Holds the server's list of shipping addresses: the inherited code and message, then data
 * wrapping a list of AddressInfo entries. Each entry is a flat record of recipient, phone, street
 * address and separate province, city and region names.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressInfoModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<AddressInfo> addressList;

        public List<AddressInfo> getAddressList() {
            return addressList;
        }

        /**
         * Serializable so a single address can be written with Java serialization on its own;
         * OrderMakeSureModel reuses this type for its address list.
         */
        public static class AddressInfo implements Serializable {

            private int id;
            private String userName;
            private String userPhone;
            private String userAddress;
            private String areaProvinceName;
            private String areaCityName;
            private String areaRegionName;
            // 0 为默认地址, 1 为非默认
            private int isDefault;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getUserAddress() {
                return userAddress;
            }

            public String getAreaProvinceName() {
                return areaProvinceName;
            }

            public String getAreaCityName() {
                return areaCityName;
            }

            public String getAreaRegionName() {
                return areaRegionName;
            }

            /**
             * Returns the raw flag, where 0 marks the default address, so a test for the default
             * must compare with 0 rather than read the value as a true or false.
             */
            public int getIsDefault() {
                return isDefault;
            }
        }
    }
}
