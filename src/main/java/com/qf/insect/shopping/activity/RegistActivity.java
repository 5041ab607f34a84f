/*
 * Runs a registration screen: the user requests an SMS code for a phone number, then submits
 * account, phone, code and password to the server. onClick checks the input for the send-code and
 * submit taps, then hands off to getCode or getPrivateCommit. Each of these posts a JSON request
 * through the base class's getDataTask and shows a progress dialog until the callback ends. A
 * successful code request starts a Timer that counts timeCount down once per second on the UI
 * thread, and the phone field and send button stay locked until stopTime restores them. Leaving
 * through the back key or the title back view opens LoginActivity and finishes this screen.
 */
package com.qf.insect.shopping.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.qf.insect.shopping.model.UserInfo;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.LUserUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页
 */
public class RegistActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.et_pwd_again)
    EditText etPwdAgain;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;

    /**
     * Non-null only while a countdown runs; startTime and stopTime treat null as meaning no
     * countdown.
     */
    private Timer timer = null;
    /**
     * Seconds left in the countdown; it is read and decremented only inside the runnable posted to
     * the UI thread.
     */
    private int timeCount = 30;

    @Override
    public void setContentView() {
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_regist);
        MyApplication.getInstance().addActivity(this);

    }

    @Override
    public void findViewById() {
        // The bound fields stay null until this call, and setListener dereferences them, so the
        // listeners can only be set up after binding.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("注册");
    }

    @Override
    public void setListener() {
        tvSendCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //title返回
            case R.id.layout_back:
                // Same result as the back key in onKeyDown: the login screen opens and this one
                // closes with the slide-out animation.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_in_left,
                        R.anim.activity_out_right);
                break;
            case R.id.tv_send_code:
                // The phone number is trimmed before both checks, so input of only spaces counts
                // as empty; getCodeJSONObject sends the same trimmed text.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(RegistActivity.this, "请输入手机号码!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!LFormat.isMobileNum(etPhone.getText().toString().trim())) {
                    Toast.makeText(RegistActivity.this, "请输入正确的手机号码!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                getCode();
                break;
            case R.id.tv_login:
                // The checks run in a fixed order and stop at the first failure with a single
                // toast, so only the earliest problem is reported. For example, a 5-character
                // account such as "abc12" is rejected before the phone is looked at.
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    Toast.makeText(this, "请填写登录帐号!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (etAccount.getText().toString().trim().length() < 6) {
                    Toast.makeText(this, "登录帐号不能少于六位!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(RegistActivity.this, "请输入手机号码!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!LFormat.isMobileNum(etPhone.getText().toString().trim())) {
                    Toast.makeText(RegistActivity.this, "请输入正确的手机号码!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    Toast.makeText(RegistActivity.this, "请输入验证码!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    Toast.makeText(this, "请填写登录密码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etPwd.getText().toString().trim().length() < 6) {
                    Toast.makeText(this, "密码不能少于六位!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // LFormat.isSpecialChar decides which characters count as special, and any match
                // rejects the password.
                if (LFormat.isSpecialChar(etPwd.getText().toString()
                        .trim())) {

                    Toast.makeText(this, "密码仅限输入数字与字母!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Compares the trimmed values, so "abc123 " and "abc123" count as matching.
                if (!etPwd
                        .getText()
                        .toString()
                        .trim()
                        .equals(etPwdAgain.getText().toString()
                                .trim())) {
                    Toast.makeText(this, "密码和确认密码不一致!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when every check above has passed.
                getPrivateCommit();
                break;

            default:
                break;
        }
    }


    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Each value is trimmed exactly as in the checks in onClick, so the server receives the
        // text that was validated.
        jsonObject.put("action", "mall/login/user/register");
        jsonObject.put("type", "1");
        jsonObject.put("userName", etAccount.getText().toString().trim());
        jsonObject.put("password", etPwd.getText().toString().trim());
        jsonObject.put("phoneNumber", etPhone.getText().toString().trim());
        jsonObject.put("code", etCode.getText().toString().trim());
        return jsonObject;
    }


    /**
     * 注册
     */
    private void getPrivateCommit() {
        // The dialog is dismissed on every exit path: in the failure callback, after the response
        // is handled, or when building or sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getJSONObject(), new CallResultback() {

                @Override
                public void onFailure(int errorNo) {
                    onBaseFailure(errorNo);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String strResult) {
                    try {
                        System.out.println("个人注册========="
                                + strResult);

                        UserInfo userinfo = fromJosn(strResult, null,
                                UserInfo.class);

                        // Code 200 counts as success: the user is stored through LUserUtil and the
                        // screen finishes. The server message is shown for any code, but a parse
                        // error skips the toast and still reaches the dismiss below.
                        if (userinfo.code == 200) {
                            LUserUtil.getInstance().setUser(RegistActivity.this, userinfo);

                            RegistActivity.this.finish();
                            overridePendingTransition(R.anim.activity_in_left,
                                    R.anim.activity_out_right);
                        }
                        Toast.makeText(RegistActivity.this, userinfo.message,
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 关闭dialog
                    customProDialog.dismiss();

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Builds the send-code request; action, type, isBinding and isUse are fixed strings, and only
     * the phone number comes from input.
     */
    public JSONObject getCodeJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/login/user/send/code");
        jsonObject.put("type", "1");

        jsonObject.put("isBinding", "2");
        jsonObject.put("isUse", "1");
        jsonObject.put("phoneNumber", etPhone.getText().toString().trim());
        return jsonObject;
    }


    private void getCode() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getCodeJSONObject(), new CallResultback() {

                @Override
                public void onFailure(int errorNo) {
                    onBaseFailure(errorNo);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String strResult) {
                    try {
                        System.out.println("获取验证码========="
                                + strResult);

                        BaseModel bm = fromJosn(strResult, null,
                                BaseModel.class);

                        // Only a 200 result starts the countdown, so a failed request leaves the
                        // send button usable.
                        if (bm.code == 200) {
                            startTime();
                        }
                        Toast.makeText(RegistActivity.this, bm.message,
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 关闭dialog
                    customProDialog.dismiss();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    private void startTime() {
        // The count is reset here even when a timer already exists, because a second Timer is
        // created only when timer is null, so a repeat call restarts the running countdown at 30.
        timeCount = 30;
        // Locks the send button and the phone field until stopTime unlocks them.
        tvSendCode.setClickable(false);
        etPhone.setFocusable(false);
        etPhone.setFocusableInTouchMode(false);
        if (timer == null) {
            timer = new Timer();
            // Fires at once and then every 1000 ms on the Timer's own thread, and posts its work
            // to the UI thread because it touches views and timeCount. The first tick shows "30秒".
            // The thirtieth shows "1秒" and leaves timeCount at 0, and the next tick calls
            // stopTime.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timeCount == 0) {
                                stopTime();
                                return;
                            }
                            tvSendCode.setText(timeCount + "秒");
                            timeCount--;
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Works whether or not a countdown is running: the timer is cancelled only if present, and the
     * views are restored only if they are still non-null.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tvSendCode != null) {
            tvSendCode.setClickable(true);
            tvSendCode.setText("获取验证码");
        }

        if (etPhone != null) {
            etPhone.setFocusableInTouchMode(true);
            etPhone.setFocusable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so that no further ticks are posted once the activity is destroyed.
        stopTime();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: instead of only finishing, the screen first opens
        // LoginActivity, the same as the title back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            overridePendingTransition(R.anim.activity_in_left,
                    R.anim.activity_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
