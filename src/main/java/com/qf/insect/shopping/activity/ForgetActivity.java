/*
 * Lets a user reset a forgotten password in two server requests: first an SMS code for a phone
 * number, then the account, phone, code and new password. Clicks on the send-code and submit views
 * go through onClick, which validates the inputs, shows a toast and stops at the first failure,
 * and otherwise calls getCode or findPhone. Each of those shows the shared progress dialog, posts
 * a JSON payload through getDataTask and dismisses the dialog on every outcome. A successful code
 * request starts a once-per-second countdown that locks the send button and the phone field until
 * stopTime unlocks them, and a successful reset closes the screen.
 */
package com.qf.insect.shopping.activity;

import android.text.TextUtils;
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
import com.qf.insect.shopping.utils.LFormat;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 *
 */
public class ForgetActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Filled by ButterKnife.bind in findViewById; null before that call and after the binder's
     * unbind.
     */
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.et_pwd_reset)
    EditText etPwdReset;
    @Bind(R.id.et_pwd_reset_again)
    EditText etPwdResetAgain;
    @Bind(R.id.tv_login)
    TextView tvLogin;


    @Override
    public void setContentView() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_forget);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Binding must come before setListener, which calls methods on tvSendCode and tvLogin.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("忘记密码");

    }

    @Override
    public void setListener() {
        tvSendCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.tv_send_code://号码必填
                // Emptiness is checked before format, so an empty field gets the "enter phone
                // number" toast rather than the format one.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!LFormat.isMobileNum(etPhone.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                getCode();
                break;
            case R.id.tv_login://号码必填   密码必填
                // Checks run in field order and return at the first failure: account, phone
                // present, phone format, code, new password present, at least six characters, then
                // equal to the confirmation.
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "请输入帐号名称!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!LFormat.isMobileNum(etPhone.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "请填写验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (TextUtils.isEmpty(etPwdReset.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "请填写新密码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length counts the trimmed text, so "abc12 " is 5 characters and is rejected,
                // while " abc123" passes with six.
                if (etPwdReset.getText().toString().trim().length() < 6) {
                    Toast.makeText(ForgetActivity.this, "新密码不能少于六位!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!etPwdReset.getText().toString().trim().equals(etPwdResetAgain.getText().toString().trim())) {
                    Toast.makeText(ForgetActivity.this, "新密码和确认密码不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }

                findPhone();
                break;
            default:
                break;
        }
    }



    /**
     * Builds the reset payload from the same trimmed field values that onClick validated; type is
     * sent as the string "1".
     */
    public JSONObject getFindJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action","mall/login/user/forget/password");
        obj.put("type","1");
        obj.put("userName",etAccount.getText().toString().trim());
        obj.put("phoneNumber",etPhone.getText().toString().trim());
        obj.put("code",etCode.getText().toString().trim());
        obj.put("newPassword",etPwdReset.getText().toString().trim());
        return obj;
    }

    private void findPhone() {
        customProDialog.showProDialog("正在加载");
        try {
            // A JSONException from getFindJSONObject, or any exception that getDataTask throws
            // synchronously, skips the request and lands in the outer catch, which dismisses the
            // dialog.
            getDataTask(getFindJSONObject(), new CallResultback() {

                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("手机找回========="+response);
                        BaseModel m = fromJosn(response, null,
                                BaseModel.class);
                        // Only code 200 closes the screen, but the server's message is toasted in
                        // either case; a failure in fromJosn is caught below, and then no toast
                        // appears.
                        if (m.code == 200) {
                            ForgetActivity.this.finishActivity();
                        }
                        Toast.makeText(ForgetActivity.this,
                                m.message, Toast.LENGTH_SHORT).show();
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
    public JSONObject getJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action","mall/login/user/send/code");
        obj.put("type","1");
        obj.put("isBinding","1");
        obj.put("isUse","2");
        obj.put("phoneNumber",etPhone.getText().toString().trim());
        return obj;
    }

    private void getCode() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getJSONObject(), new CallResultback() {

                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("获取验证码========="+response);
                        BaseModel m = fromJosn(response, null,
                                BaseModel.class);
                        // The countdown starts only when the server reports 200, so a rejected
                        // request leaves the send button usable for an immediate retry.
                        if (m.code == 200) {
                            startTime();
                        }
                        Toast.makeText(ForgetActivity.this,
                                m.message, Toast.LENGTH_SHORT).show();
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

    /**
     * Non-null only while a countdown runs; startTime checks it to avoid creating a second timer,
     * and stopTime uses it to cancel the running one.
     */
    private Timer timer = null;
    private int timeCount = 30;// 获取验证码时间

    /**
     * Resets the count to 30 even if a timer is already running; in that case no new timer is made
     * and the existing one continues from 30.
     */
    private void startTime() {
        timeCount = 30;
        tvSendCode.setClickable(false);
        etPhone.setFocusable(false);
        etPhone.setFocusableInTouchMode(false);
        if (timer == null) {
            timer = new Timer();
            // Delay 0 and period 1000 ms: ticks show "30秒" down to "1秒", decrementing each time,
            // and the 31st tick, seeing 0, calls stopTime about 30 seconds after the start.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so the view updates and the changes
                    // to timeCount are posted to the UI thread.
                    runOnUiThread(new Runnable() {// UI thread
                        @Override
                        public void run() {
                            // Because 0 is checked before display, "0秒" is never shown; the label
                            // goes straight back to the send-code text.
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

    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The null checks let this run from onDestroy after the view fields have been cleared,
        // which is what the binder's unbind does.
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
        // Cancelling here stops the timer from posting UI updates to a destroyed activity.
        stopTime();
    }
}
