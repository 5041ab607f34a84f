/*
 * Shows the app name and the installed version name under the shared title bar, sends no request,
 * and closes with the slide animation when back is pressed.
 */
package com.qf.insect.shopping.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们: 应用名称和版本
 */
public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_about);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Binding must come first, because tvName and tvVersion stay null until it runs.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("关于我们");
        tvName.setText(R.string.app_name);
        try {
            // Reads versionName for this app's own package; if the lookup throws, the version text
            // keeps whatever the layout shows.
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finishActivity();
        }
    }

    /**
     * 本页面不发请求
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
