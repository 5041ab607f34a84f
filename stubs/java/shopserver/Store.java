/*
 * Part of the stand-in for the shop's JSON server, which we do not have (see ShopServer): the
 * shop's state, in memory, seeded from stubs/data/shop.json. Records are Gson JsonObjects with the
 * field names of the seed file.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public final JsonObject version;
    public final JsonArray banners;
    public final JsonArray services;
    public final JsonArray reasons;
    public final JsonArray categories;
    public final String returnAddress;
    public final double freight;
    public final List<JsonObject> goods;
    public final List<JsonObject> users;
    public final List<JsonObject> addresses;
    public final List<JsonObject> couponCodes;
    public final List<JsonObject> coupons;
    public final List<JsonObject> points;
    public final List<JsonObject> collects;
    public final List<JsonObject> carts;
    public final List<JsonObject> orders;
    public final List<JsonObject> applies;
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** Current login tokens: token to user id. A newer login of the same user supersedes the older token. */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Set<String> supersededTokens = new HashSet<>();
    /** SMS codes by purpose and phone ("isUse:phone"); they are printed, not sent. */
    public final Map<String, String> codes = new HashMap<>();
    /** Push devices: user id to imei. */
    public final Map<Integer, String> devices = new HashMap<>();
    /** Uploaded files by the path the server serves them under. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;

    public Store(Path seedFile) throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        version = seed.getAsJsonObject("version");
        banners = seed.getAsJsonArray("banners");
        services = seed.getAsJsonArray("services");
        reasons = seed.getAsJsonArray("reasons");
        categories = seed.getAsJsonArray("categories");
        returnAddress = seed.get("returnAddress").getAsString();
        freight = seed.get("freight").getAsDouble();
        goods = list(seed, "goods");
        users = list(seed, "users");
        addresses = list(seed, "addresses");
        couponCodes = list(seed, "couponCodes");
        coupons = list(seed, "coupons");
        points = list(seed, "points");
        collects = list(seed, "collects");
        carts = list(seed, "carts");
        orders = list(seed, "orders");
        applies = list(seed, "applies");
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public synchronized int newId() {
        return nextId++;
    }

    /** The first record whose field equals the value, or null. */
    public static JsonObject find(List<JsonObject> list, String field, Object value) {
        for (JsonObject o : list) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** The records of one user. */
    public static List<JsonObject> of(List<JsonObject> list, int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : list) {
            if (o.get("userId").getAsInt() == userId) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** Money rounded to cents, so sums and products carry no float noise. */
    public static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
