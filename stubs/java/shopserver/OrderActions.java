/*
 * Part of the stand-in for the shop's JSON server (see ShopServer): cart, order preview and
 * creation, payment parameters, order list and detail, cancel and confirm receipt. Payment itself
 * is a billing service that is not rebuilt: the WeChat and Alipay answers only carry parameters
 * for the app's payment stand-ins, which answer unpaid. Orders paid with points are paid here.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OrderActions {

    static void register(Map<String, ShopServer.Action> actions, final Store store) {
        actions.put("mall/api/user/add/carts", r -> {
            JsonObject g = Store.find(store.goods, "id", r.num("goodsId"));
            if (g == null) {
                return ShopServer.fail("商品不存在");
            }
            JsonObject row = null;
            for (JsonObject c : Store.of(store.carts, r.userId())) {
                if (c.get("goodsId").getAsInt() == g.get("id").getAsInt()) {
                    row = c;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", store.newId());
                row.addProperty("userId", r.userId());
                row.add("goodsId", g.get("id"));
                row.addProperty("goodsNum", 0);
                store.carts.add(row);
            }
            row.addProperty("goodsNum", row.get("goodsNum").getAsInt() + 1);
            JsonObject data = new JsonObject();
            data.addProperty("cartsCount", GoodsActions.cartCount(store, r.userId()));
            return ShopServer.ok("加入购物车成功", data);
        });
        actions.put("mall/api/user/carts/list", r -> {
            JsonArray cartsList = new JsonArray();
            for (JsonObject c : Store.of(store.carts, r.userId())) {
                JsonObject row = GoodsActions.goodsInfo(Store.find(store.goods, "id", c.get("goodsId").getAsInt()));
                row.add("id", c.get("id"));
                row.add("goodsId", c.get("goodsId"));
                row.add("goodsNum", c.get("goodsNum"));
                cartsList.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("cartsList", cartsList);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/user/carts/count", r -> {
            JsonObject row = own(Store.find(store.carts, "id", r.num("cartsId")), r);
            if (row == null) {
                return ShopServer.fail("购物车里没有该商品");
            }
            if (r.num("goodsNum") < 1) {
                return ShopServer.fail("数量不能少于 1 件");
            }
            row.addProperty("goodsNum", r.num("goodsNum"));
            return ShopServer.ok("", new JsonObject());
        });
        actions.put("mall/api/user/delete/carts", r -> {
            List<JsonObject> rows = cartRows(store, r, r.str("cartsIds"));
            if (rows.isEmpty()) {
                return ShopServer.fail("请选择要删除的商品");
            }
            store.carts.removeAll(rows);
            return ShopServer.ok("删除成功", new JsonObject());
        });
        actions.put("mall/api/order/buy", r -> {
            List<JsonObject> lines = lines(store, r.str("goodsList"));
            if (lines == null) {
                return ShopServer.fail("请选择商品");
            }
            JsonArray goodsList = new JsonArray();
            double countMoney = store.freight;
            for (JsonObject line : lines) {
                JsonObject info = GoodsActions.goodsInfo(Store.find(store.goods, "id", line.get("goodsId").getAsInt()));
                info.add("goodsNum", line.get("goodsQuantity"));
                goodsList.add(info);
                countMoney += line.get("goodsPrice").getAsDouble() * line.get("goodsQuantity").getAsInt();
            }
            JsonArray couponList = new JsonArray();
            for (JsonObject c : Store.of(store.coupons, r.userId())) {
                if (c.get("status").getAsInt() == 2) {
                    couponList.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("addressList", addressList(store, r.userId()));
            data.add("couponList", couponList);
            data.add("goodsList", goodsList);
            data.addProperty("countMoney", Store.cents(countMoney));
            data.add("user", AccountActions.user(r.user));
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/order/create", r -> {
            JsonObject address = own(Store.find(store.addresses, "id", r.num("addressId")), r);
            if (address == null) {
                return ShopServer.fail("请选择收货地址");
            }
            List<JsonObject> lines = lines(store, r.str("json"));
            if (lines == null) {
                return ShopServer.fail("请选择商品");
            }
            double total = 0;
            for (JsonObject line : lines) {
                total += line.get("goodsPrice").getAsDouble() * line.get("goodsQuantity").getAsInt();
            }
            double due = Store.cents(total + store.freight);
            JsonObject order = new JsonObject();
            int id = store.newId();
            order.addProperty("id", id);
            order.addProperty("userId", r.userId());
            order.addProperty("orderSn", "2026" + (100000000 + id));
            order.addProperty("status", 0);
            JsonArray goodsList = new JsonArray();
            for (JsonObject line : lines) {
                goodsList.add(line);
            }
            order.add("goodsList", goodsList);
            order.addProperty("totalAmount", Store.cents(total));
            order.addProperty("freightAmount", store.freight);
            order.addProperty("integrationAmount", 0.0);
            order.addProperty("payAmount", due);
            order.addProperty("createTimeStr", Store.now());
            for (String key : new String[]{"paymentTimeStr", "deliveryTimeStr", "receiveTimeStr", "deliverySn", "deliveryCompany"}) {
                order.addProperty(key, "");
            }
            order.add("receiverName", address.get("userName"));
            order.add("receiverPhone", address.get("userPhone"));
            order.add("receiverProvince", address.get("areaProvinceName"));
            order.add("receiverCity", address.get("areaCityName"));
            order.add("receiverRegion", address.get("areaRegionName"));
            order.add("receiverDetailAddress", address.get("userAddress"));
            if (r.num("payType") == 3) {
                // paid with points: the code sent to the user's phone, and enough points
                int cost = (int) Math.ceil(due);
                if (!AccountActions.checkCode(store, "2", r.user.get("phoneNumber").getAsString(), r.str("code"))) {
                    return ShopServer.fail("验证码错误");
                }
                if (r.user.get("point").getAsInt() < cost) {
                    return ShopServer.fail("积分不足");
                }
                store.codes.remove("2:" + r.user.get("phoneNumber").getAsString());
                r.user.addProperty("point", r.user.get("point").getAsInt() - cost);
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", r.userId());
                entry.addProperty("type", 2);
                entry.addProperty("point", cost);
                entry.addProperty("remark", "积分支付订单 " + order.get("orderSn").getAsString());
                entry.addProperty("createTime", System.currentTimeMillis());
                store.points.add(entry);
                order.addProperty("status", 1);
                order.addProperty("integrationAmount", due);
                order.addProperty("payAmount", 0.0);
                order.addProperty("paymentTimeStr", Store.now());
            }
            store.orders.add(order);
            store.carts.removeAll(cartRows(store, r, r.str("cartsId")));
            JsonObject created = new JsonObject();
            created.addProperty("id", id);
            JsonObject data = new JsonObject();
            data.add("order", created);
            return ShopServer.ok("下单成功", data);
        });
        actions.put("mall/api/order/go/pay", r -> {
            JsonObject order = own(Store.find(store.orders, "id", r.num("orderId")), r);
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            JsonObject orderInfo = new JsonObject();
            orderInfo.add("orderSn", order.get("orderSn"));
            orderInfo.add("totalAmount", order.get("totalAmount"));
            orderInfo.addProperty("couponAmount", 0.0);
            orderInfo.add("freightAmount", order.get("freightAmount"));
            JsonObject summary = new JsonObject();
            summary.add("userName", order.get("receiverName"));
            summary.add("phone", order.get("receiverPhone"));
            summary.addProperty("address", order.get("receiverProvince").getAsString() + order.get("receiverCity").getAsString()
                    + order.get("receiverRegion").getAsString() + order.get("receiverDetailAddress").getAsString());
            summary.add("goodsList", order.get("goodsList"));
            summary.add("orderInfo", orderInfo);
            summary.add("orderPayAmount", order.get("payAmount"));
            JsonObject data = new JsonObject();
            data.add("order", summary);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/order/wxpay", r -> {
            JsonObject order = unpaid(store, r);
            if (order == null) {
                return ShopServer.fail("订单不可支付");
            }
            JsonObject result = new JsonObject();
            // Fixed ids and the sign text "unsigned" stand where WeChat Pay's app parameters carry
            // the merchant's own app id and partner id and a signature over the other fields.
            result.addProperty("appid", "wx-stand-in");
            result.addProperty("partnerid", "stand-in");
            result.addProperty("prepayid", "prepay-" + order.get("orderSn").getAsString());
            result.addProperty("packagevalue", "Sign=WXPay");
            result.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.addProperty("sign", "unsigned");
            JsonObject data = new JsonObject();
            data.add("result", result);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/order/alipay", r -> {
            JsonObject order = unpaid(store, r);
            if (order == null) {
                return ShopServer.fail("订单不可支付");
            }
            JsonObject data = new JsonObject();
            // Only the order number and amount are given, as plain query text; an Alipay app order
            // string also carries the app id, a signature and other fields, which are not built
            // here.
            data.addProperty("result", "out_trade_no=" + order.get("orderSn").getAsString() + "&total_amount=" + order.get("payAmount").getAsDouble());
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/order/list", r -> {
            JsonArray orderList = new JsonArray();
            List<JsonObject> mine = Store.of(store.orders, r.userId());
            Collections.reverse(mine);
            for (JsonObject order : mine) {
                if (r.str("status").isEmpty() || r.num("status") == order.get("status").getAsInt()) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "status", "orderSn", "deliverySn", "createTimeStr", "payAmount", "goodsList"}) {
                        row.add(key, order.get(key));
                    }
                    orderList.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("orderList", orderList);
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/order/close", r -> move(store, r, 0, 4, null, "订单已取消", "只有待付款的订单可以取消"));
        actions.put("mall/api/order/receive", r -> move(store, r, 2, 3, "receiveTimeStr", "已确认收货", "只有已发货的订单可以确认收货"));
        actions.put("mall/api/order/info", r -> {
            JsonObject order = own(Store.find(store.orders, "id", r.num("orderId")), r);
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("order", order);
            data.add("goodsList", order.get("goodsList"));
            return ShopServer.ok("", data);
        });
    }

    /** The record when it is the caller's, else null. */
    static JsonObject own(JsonObject record, ShopServer.Request r) {
        return record != null && record.get("userId").getAsInt() == r.userId() ? record : null;
    }

    static JsonArray addressList(Store store, int userId) {
        JsonArray list = new JsonArray();
        for (JsonObject a : Store.of(store.addresses, userId)) {
            list.add(a);
        }
        return list;
    }

    /** The caller's cart rows among comma separated ids; brackets and spaces are ignored. */
    private static List<JsonObject> cartRows(Store store, ShopServer.Request r, String ids) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids.replaceAll("[\\[\\] ]", "").split(",")) {
            JsonObject row = id.isEmpty() ? null : own(Store.find(store.carts, "id", id), r);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Order lines from the app's goods text [{"goodsId", "goodsQuantity"}], priced now; null when empty or unknown. */
    private static List<JsonObject> lines(Store store, String json) {
        List<JsonObject> lines = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                JsonObject g = Store.find(store.goods, "id", e.getAsJsonObject().get("goodsId").getAsInt());
                int quantity = e.getAsJsonObject().get("goodsQuantity").getAsInt();
                if (g == null || quantity < 1) {
                    return null;
                }
                JsonObject line = new JsonObject();
                line.add("goodsId", g.get("id"));
                line.addProperty("goodsQuantity", quantity);
                line.add("goodsPrice", g.get("goodsMallPrice"));
                line.add("goodsName", g.get("goodsName"));
                line.add("goodsPic", g.get("goodsCover"));
                lines.add(line);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return lines.isEmpty() ? null : lines;
    }

    private static JsonObject unpaid(Store store, ShopServer.Request r) {
        JsonObject order = own(Store.find(store.orders, "id", r.num("orderId")), r);
        return order != null && order.get("status").getAsInt() == 0 ? order : null;
    }

    private static JsonObject move(Store store, ShopServer.Request r, int from, int to, String timeKey, String done, String refused) {
        JsonObject order = own(Store.find(store.orders, "id", r.num("orderId")), r);
        if (order == null || order.get("status").getAsInt() != from) {
            return ShopServer.fail(refused);
        }
        order.addProperty("status", to);
        if (timeKey != null) {
            order.addProperty(timeKey, Store.now());
        }
        return ShopServer.ok(done, new JsonObject());
    }
}
