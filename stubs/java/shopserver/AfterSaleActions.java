/*
 * Part of the stand-in for the shop's JSON server (see ShopServer): after-sale requests (refund
 * only, or return and refund), their state, and the buyer's return shipment. The merchant's side
 * (approve, refuse, receive, refund) has no action in the app; the seed data holds requests in
 * those states.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AfterSaleActions {

    /** Apply status: 0 waiting, 1 approved (buyer ships back), 2 shipped back, 3 done, 4 refused. */
    private static final int APPROVED = 1;
    private static final int REFUSED = 4;

    static void register(Map<String, ShopServer.Action> actions, final Store store) {
        actions.put("mall/api/order/return/reason", r -> {
            JsonObject data = new JsonObject();
            data.add("returnReasonList", store.reasons);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/order/return/apply", r -> {
            JsonObject order = OrderActions.own(Store.find(store.orders, "id", r.num("orderId")), r);
            JsonObject line = order == null ? null : line(order, r.num("productId"));
            int status = order == null ? -1 : order.get("status").getAsInt();
            if (line == null || status < 1 || status > 3 && status != 6) {
                return ShopServer.fail("该订单不能申请售后");
            }
            JsonObject apply = Store.find(store.applies, "id", line.has("applyId") ? line.get("applyId").getAsString() : "");
            if (apply != null && apply.get("status").getAsInt() != REFUSED) {
                return ShopServer.fail("该商品已申请售后");
            }
            int count = r.num("goodsCount");
            if (count < 1 || count > line.get("goodsQuantity").getAsInt()) {
                return ShopServer.fail("申请数量不正确");
            }
            double amount = r.dbl("returnAmount");
            if (amount <= 0 || amount > count * line.get("goodsPrice").getAsDouble() + 0.001) {
                return ShopServer.fail("退款金额不正确");
            }
            if (reason(store, r.num("reason")) == null || r.num("type") < 0 || r.num("type") > 1) {
                return ShopServer.fail("请选择售后类型和原因");
            }
            if (apply == null) {
                apply = new JsonObject();
                apply.addProperty("id", store.newId());
                apply.addProperty("userId", r.userId());
                apply.add("orderId", order.get("id"));
                apply.add("goodsId", line.get("goodsId"));
                store.applies.add(apply);
            }
            apply.addProperty("type", r.num("type"));
            apply.addProperty("status", 0);
            apply.addProperty("reason", String.valueOf(r.num("reason")));
            apply.addProperty("goodsCount", count);
            apply.addProperty("returnAmount", Store.cents(amount));
            apply.addProperty("description", r.str("description"));
            apply.addProperty("handleNote", "");
            apply.addProperty("createTimeStr", Store.now());
            apply.add("pics", store(store, r, "apply", apply.get("id").getAsInt()));
            line.addProperty("applyId", apply.get("id").getAsString());
            line.addProperty("applyType", String.valueOf(r.num("type")));
            order.addProperty("status", 6);
            JsonObject created = new JsonObject();
            created.add("id", apply.get("id"));
            JsonObject data = new JsonObject();
            data.add("apply", created);
            return ShopServer.ok("申请已提交", data);
        });
        actions.put("mall/api/order/return/apply/info", r -> {
            JsonObject apply = OrderActions.own(Store.find(store.applies, "id", r.str("applyId")), r);
            if (apply == null) {
                for (JsonObject a : Store.of(store.applies, r.userId())) {
                    if (a.get("orderId").getAsInt() == r.num("orderId") && a.get("goodsId").getAsInt() == r.num("goodsId")) {
                        apply = a;
                    }
                }
            }
            if (apply == null) {
                return ShopServer.fail("售后申请不存在");
            }
            JsonObject order = Store.find(store.orders, "id", apply.get("orderId").getAsInt());
            JsonObject goodsInfo = line(order, apply.get("goodsId").getAsInt()).deepCopy();
            goodsInfo.add("orderSn", order.get("orderSn"));
            JsonObject applyInfo = new JsonObject();
            for (String key : new String[]{"id", "status", "type", "createTimeStr", "returnAmount", "handleNote", "goodsCount", "reason", "description"}) {
                applyInfo.add(key, apply.get(key));
            }
            JsonObject data = new JsonObject();
            data.add("applyInfo", applyInfo);
            data.add("goodsInfo", goodsInfo);
            data.add("reasonList", store.reasons);
            data.addProperty("mallReturnGoodsAddress", store.returnAddress);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/order/return/goods", r -> {
            JsonObject apply = OrderActions.own(Store.find(store.applies, "id", r.num("id")), r);
            if (apply == null || apply.get("status").getAsInt() != APPROVED || apply.get("type").getAsInt() != 1) {
                return ShopServer.fail("当前状态不能寄回商品");
            }
            if (r.str("returnLogistics").isEmpty() || r.str("returnLogisticsId").isEmpty()) {
                return ShopServer.fail("请填写物流公司和物流单号");
            }
            apply.addProperty("returnLogistics", r.str("returnLogistics"));
            apply.addProperty("returnLogisticsId", r.str("returnLogisticsId"));
            apply.addProperty("returnNote", r.str("returnNote"));
            apply.add("returnPics", store(store, r, "return", apply.get("id").getAsInt()));
            apply.addProperty("status", 2);
            return ShopServer.ok("提交成功", new JsonObject());
        });
    }

    private static JsonObject line(JsonObject order, int goodsId) {
        for (JsonElement e : order.getAsJsonArray("goodsList")) {
            if (e.getAsJsonObject().get("goodsId").getAsInt() == goodsId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reason(Store store, int id) {
        for (JsonElement e : store.reasons) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the request's files (file0, file1, ...) and gives the paths they are served under. */
    private static JsonArray store(Store store, ShopServer.Request r, String folder, int id) {
        JsonArray paths = new JsonArray();
        for (int i = 0; r.files.containsKey("file" + i); i++) {
            String path = "/upload/" + folder + "/" + id + "_" + i + ".jpg";
            // Uploaded files stay in memory, keyed by the path they are served under. Every path
            // ends in .jpg whatever was uploaded, and a repeat upload for the same request id and
            // index replaces the earlier file.
            store.uploads.put(path, r.files.get("file" + i));
            paths.add(path);
        }
        return paths;
    }
}
