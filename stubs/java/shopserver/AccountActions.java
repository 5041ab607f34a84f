/*
 * Part of the stand-in for the shop's JSON server (see ShopServer): version check, push device,
 * login, register, SMS codes (printed to the log, not sent) and password reset.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountActions {

    private static final Random RANDOM = new Random();

    static void register(Map<String, ShopServer.Action> actions, final Store store) {
        actions.put("common/version", r -> {
            JsonObject data = new JsonObject();
            JsonObject version = store.version.deepCopy();
            version.addProperty("versionUrl", r.base + version.get("versionUrl").getAsString());
            data.add("version", version);
            return ShopServer.ok("", data);
        });
        actions.put("mall/index/push", r -> {
            store.devices.put(r.num("userId"), r.str("imei"));
            return ShopServer.ok("", new JsonObject());
        });
        actions.put("mall/login/user/login", r -> {
            JsonObject user = Store.find(store.users, "userName", r.str("userName"));
            if (user == null || !user.get("password").getAsString().equals(r.str("password"))) {
                return ShopServer.fail("帐号或密码错误");
            }
            store.devices.put(user.get("id").getAsInt(), r.str("imei"));
            return ShopServer.ok("登录成功", login(store, user));
        });
        actions.put("mall/login/user/register", r -> {
            String phone = r.str("phoneNumber");
            if (!checkCode(store, "1", phone, r.str("code"))) {
                return ShopServer.fail("验证码错误");
            }
            if (Store.find(store.users, "userName", r.str("userName")) != null) {
                return ShopServer.fail("用户名已存在");
            }
            if (Store.find(store.users, "phoneNumber", phone) != null) {
                return ShopServer.fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", store.newId());
            user.addProperty("userName", r.str("userName"));
            user.addProperty("password", r.str("password"));
            user.addProperty("phoneNumber", phone);
            user.addProperty("nickName", r.str("userName"));
            user.addProperty("imgHead", "");
            user.addProperty("point", 0);
            user.addProperty("sex", 0);
            user.addProperty("sign", "");
            store.users.add(user);
            store.codes.remove("1:" + phone);
            return ShopServer.ok("注册成功", login(store, user));
        });
        actions.put("mall/login/user/send/code", r -> {
            String phone = r.str("phoneNumber");
            boolean bound = Store.find(store.users, "phoneNumber", phone) != null;
            if ("1".equals(r.str("isUse")) && bound) {
                return ShopServer.fail("该手机号已注册");
            }
            if (!"1".equals(r.str("isUse")) && !bound) {
                return ShopServer.fail("该手机号未注册");
            }
            // The six-digit code is zero-padded, so nextInt giving 42 yields "000042". It is kept
            // under "isUse:phone", so a new request for the same purpose and number replaces the
            // earlier code. No text message goes out: tests read the code from this store entry or
            // from the printed log line.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.codes.put(r.str("isUse") + ":" + phone, code);
            System.out.println("[shop] sms code for " + phone + ": " + code);
            return ShopServer.ok("验证码已发送", new JsonObject());
        });
        actions.put("mall/login/user/forget/password", r -> {
            JsonObject user = Store.find(store.users, "userName", r.str("userName"));
            if (user == null || !user.get("phoneNumber").getAsString().equals(r.str("phoneNumber"))) {
                return ShopServer.fail("帐号与手机号不匹配");
            }
            if (!checkCode(store, "2", r.str("phoneNumber"), r.str("code"))) {
                return ShopServer.fail("验证码错误");
            }
            user.addProperty("password", r.str("newPassword"));
            store.codes.remove("2:" + r.str("phoneNumber"));
            return ShopServer.ok("密码修改成功", new JsonObject());
        });
    }

    /** The code last sent for this purpose ("1" register, "2" an existing number) and phone. */
    static boolean checkCode(Store store, String isUse, String phone, String code) {
        return !code.isEmpty() && code.equals(store.codes.get(isUse + ":" + phone));
    }

    /** Issues a new token; the user's older tokens are superseded. */
    private static JsonObject login(Store store, JsonObject user) {
        int id = user.get("id").getAsInt();
        for (Iterator<Map.Entry<String, Integer>> it = store.tokens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> e = it.next();
            if (e.getValue() == id) {
                store.supersededTokens.add(e.getKey());
                it.remove();
            }
        }
        String token = UUID.randomUUID().toString();
        store.tokens.put(token, id);
        JsonObject data = new JsonObject();
        data.add("user", user(user));
        data.addProperty("accessToken", token);
        return data;
    }

    /** A user as the app sees it: no password. */
    static JsonObject user(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("userName");
        return shown;
    }
}
