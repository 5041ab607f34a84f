/*
 * Province and city of a location; unlike the reply models it has setters, so code can fill it
 * field by field.
 */
package com.qf.insect.shopping.model;

/**
 * 定位结果
 */
public class LocationInfo {

    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
