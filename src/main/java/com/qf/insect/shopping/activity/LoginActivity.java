/*
 * Login screen. Checks runtime permissions and input, posts the account, password and device IMEI,
 * and on success stores the user, sets the push alias to the user id and closes. findViewById
 * binds the views and styles the logo, background and link texts. setListener wires the back,
 * login, forgot-password and register taps to onClick. The permission request started by the login
 * tap is answered in onRequestPermissionsResult, which only explains how to enable denied
 * permissions and does not log in. The user taps login again once both permissions are granted.
 */
package com.qf.insect.shopping.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.UserInfo;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.LGlideUtils;
import com.qf.insect.shopping.utils.LUserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 ：登录页面
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.layout_back)
    RelativeLayout layoutBack;
    @Bind(R.id.iv_top)
    ImageView ivTop;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.layout_login)
    RelativeLayout layoutLogin;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_forget)
    TextView tvForget;
    @Bind(R.id.tv_regist)
    TextView tvRegist;
    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void setContentView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        // Logo and background are loaded through LGlideUtils into the two bound image views.
        LGlideUtils.getInstance().displayImage(this, R.drawable.login_logon,ivTop);
        LGlideUtils.getInstance().displayImage(this, R.drawable.login_bg,ivBg);
        // The cast requires layoutLogin's parent to be a RelativeLayout. A negative top margin of
        // the y90 dimension shifts the login panel upward by that amount.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutLogin.getLayoutParams();
        layoutParams.topMargin = -(int)getResources().getDimension(R.dimen.y90);
        layoutLogin.setLayoutParams(layoutParams);
        // Html.fromHtml renders the underline and the #e90000 red in these link texts.
        tvForget.setText(Html.fromHtml("<u>忘记密码?</u>"));
        tvRegist.setText(Html.fromHtml("<font color=\"#e90000\">还没有帐号?</font><u><font color=\"#e90000\">注册</font></u>"));
    }

    @Override
    public void setListener() {
        layoutBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                //关闭页面
                finishActivity();
                break;
            case R.id.tv_forget:
                //忘记密码
                jumpActivity(ForgetActivity.class);
                break;
            case R.id.tv_login:
                //登录
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //验证是否许可权限
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
                        return;
                    }
                }
                // Checks run in order, and the first failure shows its toast and stops: empty
                // account, empty password, then a trimmed password shorter than 6. For example,
                // "12345 " trims to length 5 and is rejected.
                if(TextUtils.isEmpty(etAccount.getText().toString().trim())){
                    Toast.makeText(this,"请输入帐号!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(etPwd.getText().toString().trim())){
                    Toast.makeText(LoginActivity.this,"请输入密码!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(etPwd.getText().toString().trim().length() < 6){
                    Toast.makeText(this,"密码不能小于六位!",Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
                break;
            case R.id.tv_regist:
                //注册
                jumpActivityAndFinish(RegistActivity.class);
                break;
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject mJSONObject = new JSONObject();
        mJSONObject.put("action","mall/login/user/login");
        // Account and password are trimmed exactly as they were when validated in onClick.
        mJSONObject.put("userName", etAccount.getText().toString().trim());
        mJSONObject.put("password", etPwd.getText().toString().trim());
        // The device IMEI is read here. The READ_PHONE_STATE check in onClick runs before login()
        // is reached.
        mJSONObject.put("imei", LFormat.getIMEI(this));
        return mJSONObject;
    }

    /**
     * 登录
     */
    private void login(){
        // The dialog is dismissed on each path below: failure callback, after the response is
        // handled, or when building or sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorno) {
                    onBaseFailure(errorno);
                    customProDialog.dismiss();
                }
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("登录========="+result);
                        UserInfo mUserInfo = fromJosn(result,null,UserInfo.class);
                        // On code 200 the user is saved first and then read back for the alias, so
                        // setAlias depends on setUser having stored it. The user id is passed as
                        // the sequence number and, as a string, as the alias. Any other code shows
                        // the server message and the screen stays open.
                        if(mUserInfo.code == 200){
                            //保存用户信息
                            LUserUtil.getInstance().setUser(LoginActivity.this,mUserInfo);
                            //设置alias 为userId[极光推送]
                            JPushInterface.setAlias(LoginActivity.this,LUserUtil.getInstance().getUser(LoginActivity.this).getData().getUser().getId(),"" +LUserUtil.getInstance().getUser(LoginActivity.this).getData().getUser().getId() );
                            finish();
                            // Closes with the left-in and right-out slide animation.
                            overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
                        }else{
                            Toast.makeText(LoginActivity.this,mUserInfo.message,Toast.LENGTH_SHORT).show();
                        }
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 13) {
            // An empty result array shows nothing. Otherwise, if either permission was denied, a
            // dialog tells the user where in settings to enable both.
            if (grantResults.length != 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                LFormat.showPermisDialog(this, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启读取手机状态权限和读写手机存储权限，以正常使用内部功能");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
