/*
 * Shows a splash image, fades the whole screen in, then opens MainActivity and closes itself.
 * findViewById starts a 1000 ms fade from half to full opacity and sends a message to hand. hand
 * schedules the jump 1100 ms later, just after the fade has ended. onDestroy clears hand, so no
 * jump fires once the screen is gone.
 */
package com.qf.insect.shopping.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.utils.LGlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseFragmentActivity {


    @Bind(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Root view kept from setContentView so that the fade applies to the whole screen, not a
     * single child.
     */
    private View view;

    @Override
    public void setContentView() {
        view = View.inflate(this, R.layout.activity_splash,null);
        setContentView(view);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        LGlideUtils.getInstance().displayImage(this,R.drawable.splash_bg,ivBg);

        AlphaAnimation animationup = new AlphaAnimation(0.5f,1.0f);
        animationup.setDuration(1000);
        view.startAnimation(animationup);

        //消息队列
        hand.sendEmptyMessage(0);
    }

    @Override
    public void setListener() {

    }

    //收到消息后延时跳转到主页面
    private Handler hand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; each message received schedules one delayed jump.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpActivityAndFinish(MainActivity.class);
                }
            },1100);

        }

    };

    @Override
    protected void onDestroy() {
        // The null token clears both pending messages and the posted Runnable.
        super.onDestroy();
        // Leaving before the delay ends drops the pending jump.
        hand.removeCallbacksAndMessages(null);
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        // No request body is built for this screen.
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }
}
