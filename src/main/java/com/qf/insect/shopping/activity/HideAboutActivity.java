/*
 * Shows a titled agreements screen in which each of two rows opens WebInfoActivity with a page
 * title and a URL built from Config.URL_SERVER plus a fixed path. The views are bound in
 * findViewById before setListener attaches this activity as their click listener. onClick
 * dispatches on the clicked view's id, and the back control closes the screen.
 */
package com.qf.insect.shopping.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.model.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HideAboutActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.layout_service)
    RelativeLayout layoutService;
    @Bind(R.id.layout_hide)
    RelativeLayout layoutHide;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_hide_about);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);

        setLeftBtn(this);
        setViewTitle("协议与政策");
    }

    @Override
    public void setListener() {
        layoutService.setOnClickListener(this);
        layoutHide.setOnClickListener(this);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.layout_service://服务协议
                // A fresh map is built on each click, carrying the "title" and "url" entries that
                // jumpActivity passes to WebInfoActivity; this one is for the service agreement.
                Map<String, Object> service = new HashMap<String, Object>();
                service.put("title", "服务协议");
                service.put("url",
                        Config.URL_SERVER + "/app/mall/index/user/agreement");
                jumpActivity(WebInfoActivity.class, false, service);
                break;
            case R.id.layout_hide://隐私政策
                Map<String, Object> hide = new HashMap<String, Object>();
                hide.put("title", "隐私政策");
                hide.put("url",
                        Config.URL_SERVER + "/app/mall/index/privacy/policy");
                jumpActivity(WebInfoActivity.class, false, hide);
                break;
        }
    }

    /**
     * Returns an empty object because this screen contributes no request fields.
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        return new JSONObject();
    }

}
