/*
 * Base for the app's pages. onCreate fixes the order every subclass relies on: content view, then
 * title-bar lookup, then the subclass's own view binding, then listeners. The static request
 * method is the one network path for pages and fragments. It sends a JSON or multipart POST on a
 * shared thread pool and hands the outcome to a CallResultback on the main thread. A response
 * saying the login was taken over elsewhere also clears the stored user and closes tracked pages
 * before the callback runs.
 */
package com.qf.insect.shopping.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.UserInfo;
import com.qf.insect.shopping.utils.LUserUtil;
import com.qf.insect.shopping.weight.CustomProDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 页面基类: onCreate 依次调用 setContentView, findViewById, setListener;
 * 提供标题栏, 页面跳转和网络请求
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * A cached pool reuses idle threads and starts new ones when all are busy, so requests run in
     * parallel with no fixed limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected CustomProDialog customProDialog;
    protected Gson gson;
    // 公共标题栏, 只在 isTitleView() 为 true 的页面查找
    private View layoutBack;
    private TextView tvTitle;
    private TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customProDialog = new CustomProDialog(this);
        gson = new Gson();
        // The layout must be set before the title-bar views can be found.
        setContentView();
        // Pages that return false leave layoutBack, tvTitle and tvRight null, so they must not
        // call setLeftBtn, setViewTitle or setRightText.
        if (isTitleView()) {
            layoutBack = findViewById(R.id.layout_back);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvRight = (TextView) findViewById(R.id.tv_right);
        }
        // The title-bar views are found first because subclasses call setLeftBtn and setViewTitle
        // from here.
        findViewById();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customProDialog.dismiss();
        // Sets the fields bound by ButterKnife back to null through the page's view binder.
        ButterKnife.unbind(this);
    }

    public abstract void setContentView();

    public abstract void findViewById();

    public abstract void setListener();

    /**
     * The "action" string of the returned object chooses the endpoint, and it is sent in the body
     * as well.
     */
    public abstract JSONObject getJSONObject() throws JSONException;

    /**
     * true: 布局里有公共标题栏 (layout_title_bar)
     */
    protected abstract boolean isTitleView();

    public void setLeftBtn(View.OnClickListener listener) {
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(listener);
    }

    public void setViewTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
    }

    public void jumpActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * map 的每一项按值的类型放进 Intent, 键名不变; finish 为 true 时关闭当前页面
     */
    public void jumpActivity(Class<?> cls, boolean finish, Map<String, ?> map) {
        startActivity(putExtras(new Intent(this, cls), map));
        if (finish) {
            finish();
        }
    }

    public void jumpActivityAndFinish(Class<?> cls) {
        jumpActivity(cls);
        finish();
    }

    public void startActivityForResult(int requestCode, Class<?> cls, boolean finish, Map<String, ?> map) {
        startActivityForResult(putExtras(new Intent(this, cls), map), requestCode);
        if (finish) {
            finish();
        }
    }

    /**
     * 关闭页面, 带滑出动画
     */
    public void finishActivity() {
        finish();
        // Called right after finish, so the closing page uses these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
    }

    /**
     * map must not be null. String, Integer and Double are also Serializable, so they are tested
     * before the catch-all branch. Any other Serializable goes in as such, and a null value or a
     * value of any other type is skipped without error.
     */
    static Intent putExtras(Intent intent, Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                intent.putExtra(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Double) {
                intent.putExtra(entry.getKey(), (Double) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) value);
            }
        }
        return intent;
    }

    public <T> T fromJosn(String json, Type type, Class<T> clazz) {
        // A non-null type wins over clazz, so generic types can be parsed. Example:
        // fromJosn(result, null, BaseModel.class) parses into BaseModel.
        return gson.fromJson(json, type != null ? type : clazz);
    }

    /**
     * 请求没有得到应答时的提示
     */
    public void onBaseFailure(int code) {
        Toast.makeText(this, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 不需要登录的请求
     */
    public void getDataTask(JSONObject jsonObject, CallResultback callback) throws JSONException {
        request(this, jsonObject.getString("action"), jsonObject, false, callback);
    }

    /**
     * 带登录 token (请求头 accessToken) 的请求
     */
    public void getDataTokenTask(JSONObject jsonObject, CallResultback callback) throws JSONException {
        request(this, jsonObject.getString("action"), jsonObject, true, callback);
    }

    /**
     * 带登录 token 的上传 (multipart)
     */
    public void getDataTokenTask(BaseMap map, CallResultback callback) {
        request(this, (String) map.get("action"), map, true, callback);
    }

    /**
     * 在后台线程把 body (JSONObject 或 BaseMap) POST 到 Config.BASE_URL + action, 在主线程回调.
     * 登录被另一台设备取代时清除本地用户, 关闭其他页面并发送 EventMain "3"
     */
    static void request(Context context, final String action, final Object body, boolean withToken, final CallResultback callback) {
        // Only the application context is captured by the background task and reused when the
        // response arrives.
        final Context appContext = context.getApplicationContext();
        // The token is read on the calling thread. If withToken is true but no user is stored, it
        // stays null: no header is sent and the login-elsewhere check is skipped.
        UserInfo user = withToken ? LUserUtil.getInstance().getUser(appContext) : null;
        final String token = user != null ? user.getData().getAccessToken() : null;
        // Posting to the main looper lets callbacks update views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                String result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(Config.BASE_URL + action).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (token != null) {
                        conn.setRequestProperty("accessToken", token);
                    }
                    // A BaseMap body is sent as multipart; any other body is sent as its
                    // toString() text, which for a JSONObject is its JSON.
                    if (body instanceof BaseMap) {
                        writeMultipart(conn, (BaseMap) body);
                    } else {
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.toString().getBytes("UTF-8"));
                        }
                    }
                    // Only HTTP 200 yields a body; for any other status, result stays null and the
                    // status reaches onFailure.
                    status = conn.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        result = new String(readAll(conn.getInputStream()), "UTF-8");
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    // -1 marks a request that failed with an I/O error before a status was read.
                    status = -1;
                }
                final int code = status;
                final String response = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null means no usable response: either a non-200 status or -1.
                        if (response == null) {
                            callback.onFailure(code);
                            return;
                        }
                        // Example: two requests sent with token A both get the login-elsewhere
                        // code. The first finds A still stored, so it clears the user, closes
                        // tracked pages and posts event "3". The second finds no stored user, or a
                        // different token, and skips that step.
                        if (token != null && isLoginElsewhere(response)) {
                            // 本地用户仍持有这个 token 时才处理, 同时在途的其他请求不再重复提示
                            UserInfo stored = LUserUtil.getInstance().getUser(appContext);
                            if (stored != null && token.equals(stored.getData().getAccessToken())) {
                                LUserUtil.getInstance().clearUser(appContext);
                                MyApplication.getInstance().finishAllActivity();
                                EventMain event = new EventMain();
                                event.setType("3");
                                EventBus.getDefault().post(event);
                            }
                        }
                        // The callback still receives the response after the clean-up, so callers
                        // see the server's code and message.
                        callback.onResponse(response);
                    }
                });
            }
        });
    }

    private static boolean isLoginElsewhere(String response) {
        try {
            // A body that is not a JSON object counts as false, and one without a code reads as 0.
            return new JSONObject(response).optInt("code") == Config.CODE_LOGIN_ELSEWHERE;
        } catch (JSONException e) {
            return false;
        }
    }

    private static void writeMultipart(HttpURLConnection conn, BaseMap map) throws IOException {
        // A random UUID boundary makes a clash with field or file content unlikely.
        String boundary = UUID.randomUUID().toString();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Example for entry ("sign", "hi") with boundary B: the line --B, then
                // Content-Disposition: form-data; name="sign", then a blank line, then hi, each
                // line ended by CRLF.
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    // Files go under their own file name as octet-stream, read fully into memory
                    // first.
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(file)) {
                        out.write(readAll(in));
                    }
                } else {
                    // Non-file values are written in their string form, so a null value is sent as
                    // the text "null".
                    head.append("\r\n\r\n").append(entry.getValue());
                    out.write(head.toString().getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary carries two trailing dashes to end the form.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        int n;
        // Reads in 8 KB chunks until end of stream, then closes the stream, so callers need not
        // close it.
        while ((n = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
