/*
 * Part of the stand-in for the shop's JSON server (see ShopServer): the mine tab's user info,
 * avatar and profile, addresses, points and coupons.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MineActions {

    private static final String[] ADDRESS_FIELDS = {"areaProvinceName", "areaCityName", "areaRegionName", "userAddress", "userName", "userPhone"};

    static void register(Map<String, ShopServer.Action> actions, final Store store) {
        actions.put("mall/api/user/info", r -> {
            JsonObject countMap = new JsonObject();
            for (int status = 0; status <= 1; status++) {
                int count = 0;
                for (JsonObject order : Store.of(store.orders, r.userId())) {
                    count += order.get("status").getAsInt() == status ? 1 : 0;
                }
                countMap.addProperty("status" + status, count);
            }
            JsonObject data = new JsonObject();
            data.add("user", AccountActions.user(r.user));
            data.add("countMap", countMap);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/user/update/head", r -> {
            byte[] image = r.files.get("file");
            if (image == null || image.length == 0) {
                return ShopServer.fail("请选择图片");
            }
            String path = "/upload/head/" + r.userId() + "_" + store.newId() + ".jpg";
            store.uploads.put(path, image);
            r.user.addProperty("imgHead", path);
            return ShopServer.ok("头像已更新", new JsonObject());
        });
        actions.put("mall/api/user/update/info", r -> {
            if (r.str("nickName").isEmpty()) {
                return ShopServer.fail("请输入昵称");
            }
            r.user.addProperty("nickName", r.str("nickName"));
            r.user.addProperty("sex", Math.max(0, r.num("sex")));
            r.user.addProperty("sign", r.str("sign"));
            return ShopServer.ok("保存成功", new JsonObject());
        });
        actions.put("mall/api/user/address", r -> {
            JsonObject data = new JsonObject();
            data.add("addressList", OrderActions.addressList(store, r.userId()));
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/user/add/address", r -> {
            JsonObject address = new JsonObject();
            address.addProperty("id", store.newId());
            address.addProperty("userId", r.userId());
            String refused = fill(store, address, r);
            if (refused != null) {
                return ShopServer.fail(refused);
            }
            store.addresses.add(address);
            return ShopServer.ok("添加成功", new JsonObject());
        });
        actions.put("mall/api/user/edit/address", r -> {
            JsonObject address = OrderActions.own(Store.find(store.addresses, "id", r.num("id")), r);
            if (address == null) {
                return ShopServer.fail("地址不存在");
            }
            String refused = fill(store, address, r);
            return refused != null ? ShopServer.fail(refused) : ShopServer.ok("修改成功", new JsonObject());
        });
        actions.put("mall/api/user/delete/address", r -> {
            JsonObject address = OrderActions.own(Store.find(store.addresses, "id", r.num("id")), r);
            if (address == null) {
                return ShopServer.fail("地址不存在");
            }
            store.addresses.remove(address);
            return ShopServer.ok("删除成功", new JsonObject());
        });
        actions.put("mall/api/user/point/list", r -> {
            // newest first; a page past the end is empty
            List<JsonObject> mine = Store.of(store.points, r.userId());
            mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            int size = Math.max(1, r.num("pageSize"));
            int from = Math.max(0, (r.num("page") - 1) * size);
            JsonArray pointList = new JsonArray();
            for (JsonObject entry : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                pointList.add(entry);
            }
            JsonObject data = new JsonObject();
            data.add("pointList", pointList);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/user/get/coupon", r -> {
            JsonObject code = Store.find(store.couponCodes, "code", r.str("code"));
            if (code == null) {
                return ShopServer.fail("激活码无效");
            }
            if (code.has("usedBy")) {
                return ShopServer.fail("激活码已使用");
            }
            code.addProperty("usedBy", r.userId());
            JsonObject coupon = new JsonObject();
            coupon.addProperty("userId", r.userId());
            coupon.add("amount", code.get("amount"));
            coupon.addProperty("status", 2);
            coupon.add("startTimeStr", code.get("startTimeStr"));
            coupon.add("endTimeStr", code.get("endTimeStr"));
            store.coupons.add(coupon);
            return ShopServer.ok("兑换成功", new JsonObject());
        });
        actions.put("mall/api/user/coupon/list", r -> {
            JsonArray couponList = new JsonArray();
            List<JsonObject> mine = Store.of(store.coupons, r.userId());
            Collections.reverse(mine);
            for (JsonObject c : mine) {
                if (c.get("status").getAsInt() == r.num("status")) {
                    couponList.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("couponList", couponList);
            return ShopServer.ok("", data);
        });
    }

    /** Copies the address fields; a new default makes the user's other addresses not default. Null, or why refused. */
    private static String fill(Store store, JsonObject address, ShopServer.Request r) {
        for (String key : ADDRESS_FIELDS) {
            if (r.str(key).isEmpty()) {
                return "请填写完整的地址信息";
            }
        }
        if (!r.str("userPhone").matches("1[3-9]\\d{9}")) {
            return "手机号格式不正确";
        }
        for (String key : ADDRESS_FIELDS) {
            address.addProperty(key, r.str(key));
        }
        int isDefault = r.num("isDefault") == 0 ? 0 : 1;
        if (isDefault == 0) {
            for (JsonObject other : Store.of(store.addresses, r.userId())) {
                other.addProperty("isDefault", 1);
            }
        }
        address.addProperty("isDefault", isDefault);
        return null;
    }
}
