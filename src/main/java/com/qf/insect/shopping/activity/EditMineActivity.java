/*
 * Loads the signed-in user's nickname, signature and sex into a form when the page opens, and
 * posts the edited values back on save. Both requests go through getDataTokenTask, so they carry
 * the token. Their callbacks run on the main thread, where they can touch the views. A progress
 * dialog is shown before each request and dismissed on every path: failure, response, parse error,
 * or an exception while building the request.
 */
package com.qf.insect.shopping.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.fragment.MineFragment;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.MineInfoModel;
import com.qf.insect.shopping.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑资料: 昵称, 性别, 个性签名. 保存成功后以 MineFragment.EDIT_MINE_RESULT 返回, 我的页面随之刷新
 */
public class EditMineActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.rg_sex)
    RadioGroup rgSex;
    @Bind(R.id.rb_man)
    RadioButton rbMan;
    @Bind(R.id.rb_woman)
    RadioButton rbWoman;
    @Bind(R.id.et_sign)
    EditText etSign;
    @Bind(R.id.tv_save)
    TextView tvSave;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_mine);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("编辑资料");
        // Fetching here, after ButterKnife.bind, means the response can fill the bound fields.
        getUserInfo();
    }

    @Override
    public void setListener() {
        // The back button is already wired by setLeftBtn(this) above, so only save needs a
        // listener here.
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.tv_save:
                // Trimming first means a nickname made only of spaces is rejected like an empty
                // one; the signature may be empty.
                if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                    Toast.makeText(this, "请输入昵称!", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveUserInfo();
                break;
        }
    }

    /**
     * 当前资料
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/info");
        return jsonObject;
    }

    /**
     * 保存资料; sex 1 男, 2 女, 0 未选
     */
    public JSONObject getSaveJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/update/info");
        jsonObject.put("nickName", etNickname.getText().toString().trim());
        // Example: man checked sends 1, woman checked sends 2, and neither checked sends 0.
        jsonObject.put("sex", rbMan.isChecked() ? 1 : rbWoman.isChecked() ? 2 : 0);
        jsonObject.put("sign", etSign.getText().toString().trim());
        return jsonObject;
    }

    private void getUserInfo() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        // Only the class is given, so the JSON is parsed straight into
                        // MineInfoModel.
                        MineInfoModel model = fromJosn(result, null, MineInfoModel.class);
                        if (model.code == 200) {
                            User user = model.getData().getUser();
                            etNickname.setText(user.getNickName());
                            etSign.setText(user.getSign());
                            // A sex of 0, or any value other than 1 or 2, leaves both radio
                            // buttons unchecked.
                            if (user.getSex() == 1) {
                                rgSex.check(R.id.rb_man);
                            } else if (user.getSex() == 2) {
                                rgSex.check(R.id.rb_woman);
                            }
                        } else {
                            Toast.makeText(EditMineActivity.this, model.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so a malformed response or a missing user still closes
                    // the dialog.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Reached when building or sending the request throws before any callback, so the
            // dialog is closed here.
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    private void saveUserInfo() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getSaveJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        BaseModel model = fromJosn(result, null, BaseModel.class);
                        if (model.code == 200) {
                            // The result code is set before finishing, so the opening page
                            // receives EDIT_MINE_RESULT and refreshes.
                            setResult(MineFragment.EDIT_MINE_RESULT);
                            finishActivity();
                        }
                        // Shown on success too, with the server's message, after the page has
                        // begun closing.
                        Toast.makeText(EditMineActivity.this, model.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
