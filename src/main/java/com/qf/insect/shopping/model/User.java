/*
 * Holds one user's profile as read-only data. Only getters exist, so the fields get their values
 * when Gson builds the object from JSON, as LUserUtil does when it reads back the saved UserInfo.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {

    private int id;
    private String nickName;
    private String imgHead;
    private String phoneNumber;
    private int point;
    // 性别: 1 男, 2 女, 0 未设置
    private int sex;
    // 个性签名
    private String sign;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgHead() {
        return imgHead;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPoint() {
        return point;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }
}
