/*
 * Part of the stand-in for the shop's JSON server (see ShopServer): home page, categories,
 * searches, goods detail, recommendations, favourites and feedback.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class GoodsActions {

    static void register(Map<String, ShopServer.Action> actions, final Store store) {
        actions.put("mall/index/data", r -> {
            JsonObject data = new JsonObject();
            data.add("adList", store.banners);
            data.add("saleGoodsList", goodsList(store, null));
            data.add("hotGoodsList", goodsList(store, "hot"));
            data.add("recommendGoodsList", goodsList(store, "recommend"));
            return ShopServer.ok("", data);
        });
        actions.put("mall/index/root/category", r -> {
            JsonArray roots = new JsonArray();
            for (JsonElement e : store.categories) {
                JsonObject root = new JsonObject();
                root.add("id", e.getAsJsonObject().get("id"));
                root.add("categoryName", e.getAsJsonObject().get("categoryName"));
                roots.add(root);
            }
            JsonObject data = new JsonObject();
            data.add("rootCategory", roots);
            return ShopServer.ok("", data);
        });
        actions.put("mall/index/sub/category", r -> {
            JsonObject data = new JsonObject();
            JsonObject root = child(store.categories, r.num("id"));
            data.add("subCategoryList", root == null ? new JsonArray() : root.getAsJsonArray("subCategoryList"));
            return ShopServer.ok("", data);
        });
        actions.put("mall/index/category/search/goods", r -> {
            // one entry for each sibling of the category, in their order: the app indexes it by tab
            JsonArray list = new JsonArray();
            for (JsonElement root : store.categories) {
                for (JsonElement sub : root.getAsJsonObject().getAsJsonArray("subCategoryList")) {
                    JsonArray thirds = sub.getAsJsonObject().getAsJsonArray("subCategoryList");
                    if (child(thirds, r.num("categoryId")) != null) {
                        for (JsonElement third : thirds) {
                            int categoryId = third.getAsJsonObject().get("id").getAsInt();
                            JsonArray goodsList = new JsonArray();
                            for (JsonObject g : store.goods) {
                                if (g.get("categoryId").getAsInt() == categoryId) {
                                    goodsList.add(searchInfo(g, "goods_synopsis"));
                                }
                            }
                            JsonObject item = new JsonObject();
                            item.addProperty("categoryId", categoryId);
                            item.add("goodsList", goodsList);
                            list.add(item);
                        }
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ShopServer.ok("", data);
        });
        actions.put("mall/index/keyword/search/goods", r -> {
            // orderBy: 0/1 sales, 2/3 price, 4/5 listing time; even ascending, odd descending
            int orderBy = r.num("orderBy") < 0 ? 4 : r.num("orderBy");
            String field = orderBy < 2 ? "sales" : orderBy < 4 ? "goodsMallPrice" : "createTimeStr";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : store.goods) {
                if (g.get("goodsName").getAsString().contains(r.str("keyword")) || g.get("goodsSynopsis").getAsString().contains(r.str("keyword"))) {
                    found.add(g);
                }
            }
            Comparator<JsonObject> order = "createTimeStr".equals(field)
                    ? Comparator.comparing(g -> g.get(field).getAsString())
                    : Comparator.comparingDouble(g -> g.get(field).getAsDouble());
            found.sort(orderBy % 2 == 0 ? order : order.reversed());
            JsonArray goodsList = new JsonArray();
            for (JsonObject g : found) {
                goodsList.add(searchInfo(g, "goods_synopsis"));
            }
            JsonObject data = new JsonObject();
            data.add("goodsList", goodsList);
            return ShopServer.ok("", data);
        });
        actions.put("mall/goods/detail", r -> {
            JsonObject g = Store.find(store.goods, "id", r.num("goodsId"));
            if (g == null) {
                return ShopServer.fail("商品不存在");
            }
            JsonObject goods = new JsonObject();
            for (String key : new String[]{"goodsCover", "goodsName", "goodsSynopsis", "goodsSpec", "goodsMallPrice"}) {
                goods.add(key, g.get(key));
            }
            JsonArray photoList = new JsonArray();
            for (JsonElement photo : g.getAsJsonArray("photos")) {
                JsonObject p = new JsonObject();
                p.add("imgPath", photo);
                photoList.add(p);
            }
            JsonArray serveList = new JsonArray();
            for (JsonElement service : store.services) {
                JsonObject s = new JsonObject();
                s.add("serviceName", service);
                serveList.add(s);
            }
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            data.add("photoList", photoList);
            data.add("serveList", serveList);
            data.addProperty("collect", r.user != null && collect(store, r.userId(), g) != null);
            data.addProperty("cartsGoodsNum", r.user == null ? 0 : cartCount(store, r.userId()));
            return ShopServer.ok("", data);
        });
        actions.put("mall/goods/recommend", r -> {
            JsonObject data = new JsonObject();
            data.add("recommendGoodsList", goodsList(store, "recommend"));
            return ShopServer.ok("", data);
        });
        actions.put("mall/api/user/add/collect", r -> {
            JsonObject g = Store.find(store.goods, "id", r.num("goodsId"));
            if (g == null) {
                return ShopServer.fail("商品不存在");
            }
            if (collect(store, r.userId(), g) != null) {
                return ShopServer.fail("该商品已收藏");
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.userId());
            c.add("goodsId", g.get("id"));
            store.collects.add(c);
            return ShopServer.ok("收藏成功", new JsonObject());
        });
        actions.put("mall/api/user/delete/collect", r -> {
            JsonObject g = Store.find(store.goods, "id", r.num("goodsId"));
            JsonObject c = g == null ? null : collect(store, r.userId(), g);
            if (c == null) {
                return ShopServer.fail("未收藏该商品");
            }
            store.collects.remove(c);
            return ShopServer.ok("已取消收藏", new JsonObject());
        });
        actions.put("mall/api/user/collect", r -> {
            JsonArray collectList = new JsonArray();
            for (JsonObject c : Store.of(store.collects, r.userId())) {
                collectList.add(searchInfo(Store.find(store.goods, "id", c.get("goodsId").getAsInt()), "goodsSynopsis"));
            }
            JsonObject data = new JsonObject();
            data.add("collectList", collectList);
            return ShopServer.ok("", data);
        });
        actions.put("mall/index/feedback", r -> {
            if (r.str("content").isEmpty()) {
                return ShopServer.fail("请输入反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", r.user == null ? 0 : r.userId());
            feedback.addProperty("content", r.str("content"));
            feedback.addProperty("createTimeStr", Store.now());
            store.feedbacks.add(feedback);
            return ShopServer.ok("感谢您的反馈", new JsonObject());
        });
    }

    /** Goods on sale, or those with the flag, as GoodsInfo. */
    static JsonArray goodsList(Store store, String flag) {
        JsonArray list = new JsonArray();
        for (JsonObject g : store.goods) {
            if (flag == null || g.get(flag).getAsBoolean()) {
                list.add(goodsInfo(g));
            }
        }
        return list;
    }

    static JsonObject goodsInfo(JsonObject g) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "goodsCover", "goodsName", "goodsSynopsis", "goodsMallPrice"}) {
            info.add(key, g.get(key));
        }
        return info;
    }

    /** The snake_case form of the searches and favourites; the synopsis key differs between them. */
    private static JsonObject searchInfo(JsonObject g, String synopsisKey) {
        JsonObject info = new JsonObject();
        info.add("id", g.get("id"));
        info.add("goods_cover", g.get("goodsCover"));
        info.add("goods_name", g.get("goodsName"));
        info.add(synopsisKey, g.get("goodsSynopsis"));
        info.add("goods_mall_price", g.get("goodsMallPrice"));
        return info;
    }

    private static JsonObject child(JsonArray categories, int id) {
        for (JsonElement e : categories) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject collect(Store store, int userId, JsonObject goods) {
        for (JsonObject c : Store.of(store.collects, userId)) {
            if (c.get("goodsId").getAsInt() == goods.get("id").getAsInt()) {
                return c;
            }
        }
        return null;
    }

    /** Pieces in the user's cart. */
    static int cartCount(Store store, int userId) {
        int count = 0;
        for (JsonObject c : Store.of(store.carts, userId)) {
            count += c.get("goodsNum").getAsInt();
        }
        return count;
    }
}
