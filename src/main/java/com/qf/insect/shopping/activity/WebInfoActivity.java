/*
 * Shows a web page whose title, address and optional access token come from the launching intent.
 * findViewById configures the WebView and installs a client that shows a progress dialog while
 * each page loads. It then loads the address, adding the token as a request header when one is
 * given. The back key walks back through the WebView's history first and only then closes the
 * screen. A layout_back click closes the screen at once.
 */
package com.qf.insect.shopping.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.webview)
    WebView webview;
    private String title;
    private String url;
    private String accessToken;
    private WebSettings webSetting;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_info);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        if (getIntent() != null){
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            accessToken = getIntent().getStringExtra("accessToken");
        }
        setLeftBtn(this);
        setViewTitle(title);
        webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Wide viewport is set here and then set again by the version check below, which decides
        // its final value.
        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        // Up to API 17, pages are laid out without a wide viewport or a zoomed-out overview; later
        // versions turn both on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setUseWideViewPort(false);
            webSetting.setLoadWithOverviewMode(false);
        }else{
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
        }
        // The check is strictly greater than LOLLIPOP, so API 21 itself skips these two settings.
        // From API 22 on, HTTP content inside HTTPS pages is blocked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSetting.setBlockNetworkImage(false);
        }
        webSetting.setSaveFormData(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webview.clearHistory();
        webview.setWebViewClient(new WebViewClient(){
            @SuppressLint("NewApi")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs at the start of every page load, including links followed inside the
                // view. The dialog therefore reappears on each navigation, and onPageFinished
                // closes it.
                customProDialog.showProDialog("正在加载");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                customProDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // A null or empty token loads the address plainly. Otherwise the token is sent in an
        // accessToken header on this load request.
        if (TextUtils.isEmpty(accessToken)){
            webview.loadUrl(url);
        }else
        {
            Map<String,String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("accessToken",accessToken);
            webview.loadUrl(url,additionalHttpHeaders);
        }
    }

    @Override
    public void setListener() {
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back){
            finishActivity();
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * 回退键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //只有当点击的回退键不在第一页面的时候才可以返回上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here, even when checkBack ends up closing the
            // screen. Other keys get the default handling.
            checkBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 回退事件
     */
    public void checkBack() {
        // Steps back through pages opened inside the view; the screen closes only when no history
        // is left.
        if (webview.canGoBack()) {
            webview.goBack();
        }else{
            finishActivity();
        }
    }


    @Override
    public JSONObject getJSONObject() throws JSONException {
        // No request body is built for this screen.
        return null;
    }
}
