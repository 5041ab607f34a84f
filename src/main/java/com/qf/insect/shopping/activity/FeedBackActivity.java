/*
 * Takes free-text feedback and posts it with the user's token. Blank input is stopped before any
 * request is made. A progress dialog is shown while the request runs. It is dismissed on failure,
 * on response, and when building the request throws.
 */
package com.qf.insect.shopping.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_commit)
    TextView tvCommit;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feed_back);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("意见反馈");
    }

    @Override
    public void setListener() {
        // Only the commit button needs a listener here; the back button is wired by
        // setLeftBtn(this).
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.tv_commit:
                // Input such as "   " trims to empty and is rejected with a toast.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    Toast.makeText(this, "请输入反馈内容!", Toast.LENGTH_SHORT).show();
                    return;
                }
                commitFeed();
                break;
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        // The text is read when the request is built, so it is what the box holds at the moment
        // commit is pressed; the action key travels in the body as well.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/index/feedback");
        jsonObject.put("content", etContent.getText().toString().trim());
        return jsonObject;
    }

    /**
     * 提交成功后关闭页面; 服务器的提示总会显示
     */
    private void commitFeed() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int state) {
                    // Reached for a non-200 status, or with -1 after an I/O error.
                    onBaseFailure(state);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String data) {
                    try {
                        BaseModel model = fromJosn(data, null, BaseModel.class);
                        if (model.code == 200) {
                            // Only code 200 closes the page; any other code leaves the page open
                            // with the typed text in place.
                            finishActivity();
                        }
                        Toast.makeText(FeedBackActivity.this, model.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept outside the try, so a response that fails to parse still closes the
                    // dialog.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
