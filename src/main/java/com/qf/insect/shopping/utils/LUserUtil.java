/*
 * Persists the logged-in user, token included, as one Gson JSON string under the key userInfo in
 * the private preferences file "user". setUser overwrites it, getUser parses it back into a new
 * object on each call, and clearUser removes it. Writes use commit, so they complete before the
 * method returns.
 */
package com.qf.insect.shopping.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.qf.insect.shopping.model.UserInfo;

/**
 * 保存登录用户 (登录/注册返回的 UserInfo, 含 token), 以 JSON 存在 SharedPreferences
 */
public class LUserUtil {

    private static LUserUtil instance;
    private Gson gson = new Gson();

    public static synchronized LUserUtil getInstance() {
        if (instance == null) {
            instance = new LUserUtil();
        }
        return instance;
    }

    /**
     * 没有登录时返回 null
     */
    public UserInfo getUser(Context context) {
        String json = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userInfo", null);
        return json == null ? null : gson.fromJson(json, UserInfo.class);
    }

    public void setUser(Context context, UserInfo userInfo) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userInfo", gson.toJson(userInfo)).commit();
    }

    public void clearUser(Context context) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("userInfo").commit();
    }
}
