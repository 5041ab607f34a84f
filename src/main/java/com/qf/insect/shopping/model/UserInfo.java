/*
 * Wraps a login or registration response: BaseModel's fields plus a nested Data holding the User
 * and the access token. LUserUtil stores and restores this whole object as JSON.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;

/**
 * 登录/注册返回的用户信息
 */
public class UserInfo extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private User user;
        private String accessToken;

        public User getUser() {
            return user;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
