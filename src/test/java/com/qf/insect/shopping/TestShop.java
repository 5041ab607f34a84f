package com.qf.insect.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.qf.insect.shopping.model.UserInfo;
import com.qf.insect.shopping.utils.LUserUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/**
 * The shop server for tests: a fresh one from the seed data on the port that the build reserved
 * and passed to the app as shop.server; and a way to wait for its answers.
 */
public final class TestShop {

    public static ShopServer server;

    /**
     * Each Robolectric sandbox (one per test configuration) has its own copy of this class, so the
     * server running is found through the JVM's system properties, which all sandboxes share.
     */
    public static ShopServer restart() throws IOException {
        Object running = System.getProperties().get("shop.server.stop");
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
        // Robolectric gives each test its own external cache folder, but FileProvider keeps the
        // folders of the first test that used it.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = ShopServer.start(URI.create(System.getProperty("shop.server")).getPort(), "stubs/data/shop.json");
        final ShopServer started = server;
        System.getProperties().put("shop.server.stop", (Runnable) started::stop);
        return server;
    }

    /** Runs the main looper until the condition holds; answers come from the server's threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets running requests finish, for checks that nothing changed. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through the server and stores the user as LoginActivity does; returns the answer. */
    public static UserInfo login(Context context, String userName, String password) throws IOException {
        UserInfo user = new Gson().fromJson(post("mall/login/user/login",
                "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\",\"imei\":\"test\"}"), UserInfo.class);
        assertEquals(user.message, 200, user.code);
        LUserUtil.getInstance().setUser(context, user);
        return user;
    }

    /** A request as another client would send it. */
    public static String post(String action, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("shop.server") + "/app/" + action).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
