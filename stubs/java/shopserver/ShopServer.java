/*
 * Stand-in for the shop's JSON server, which we do not have: a small working replacement on the
 * JDK's HttpServer, with its state in memory (Store, seeded from stubs/data/shop.json).
 *
 * Transport, as the app's base classes use it: every action is a POST to /app/<action> with a
 * JSON body, or a multipart body for uploads; the answer is {"code", "message", "data"}, code 200
 * on success. Actions under mall/api/ need the login token in the header "accessToken"; a token
 * that a newer login of the same user has superseded gets code 401. It also serves the web pages
 * the app loads (goods intro and FAQ, agreement, privacy policy) and the images that data paths
 * name: uploaded files as stored, any other /upload/ path as a small solid placeholder PNG.
 *
 * Start: java ... shopserver.ShopServer [port] (default 8080; the seed file is
 * stubs/data/shop.json, or the system property shop.seed).
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ShopServer {

    /** An action: the request's fields and files in, the answer out. */
    interface Action {
        JsonObject handle(Request request);
    }

    /** One request: its fields as text, its files, and the logged-in user (null without a valid token). */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        /** The server's own address as the app reached it, e.g. http://localhost:8080 */
        String base;
        JsonObject user;

        String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        /** A number sent as a JSON number or as text; -1 when missing or not a number. */
        int num(String key) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        int userId() {
            return user.get("id").getAsInt();
        }
    }

    public static final int CODE_LOGIN_ELSEWHERE = 401;

    public final Store store;
    private final HttpServer http;
    private final Map<String, Action> actions = new HashMap<>();

    private ShopServer(Store store, int port) throws IOException {
        this.store = store;
        AccountActions.register(actions, store);
        GoodsActions.register(actions, store);
        OrderActions.register(actions, store);
        AfterSaleActions.register(actions, store);
        MineActions.register(actions, store);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts on the port (0 takes a free one), seeded from the seed file. */
    public static ShopServer start(int port, String seedFile) throws IOException {
        return new ShopServer(new Store(Paths.get(seedFile)), port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port, System.getProperty("shop.seed", "stubs/data/shop.json"));
        System.out.println("[shop] serving on http://localhost:" + server.getPort());
    }

    static JsonObject ok(String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject fail(String message) {
        return fail(400, message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                byte[] stored;
                synchronized (store) {
                    stored = store.uploads.get(path);
                }
                reply(exchange, 200, stored != null ? "image/jpeg" : "image/png", stored != null ? stored : placeholder(path));
            } else if (path.startsWith("/app/") && "POST".equals(exchange.getRequestMethod())) {
                JsonObject answer = act(path.substring("/app/".length()), exchange);
                reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                String page = Pages.page(path, query(exchange), store, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                if (page == null) {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject act(String name, HttpExchange exchange) throws IOException {
        Action action = actions.get(name);
        if (action == null) {
            return fail(404, "未知接口: " + name);
        }
        Request request = new Request();
        request.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
        } else if (body.length > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                request.params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        String token = exchange.getRequestHeaders().getFirst("accessToken");
        synchronized (store) {
            Integer userId = token == null ? null : store.tokens.get(token);
            if (userId != null) {
                request.user = Store.find(store.users, "id", userId);
            }
            if (name.startsWith("mall/api/") && request.user == null) {
                return token != null && store.supersededTokens.contains(token)
                        ? fail(CODE_LOGIN_ELSEWHERE, "您的帐号在其他设备上登录,请重新登录!")
                        : fail(CODE_LOGIN_ELSEWHERE, "请先登录");
            }
            return action.handle(request);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 PNG of one colour, picked from the path, so each image looks different. */
    static byte[] placeholder(String path) throws IOException {
        int rgb = 0x404040 + (path.hashCode() & 0x7f7f7f);
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + size * 3) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        png.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        png.write(head);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
