/*
 * Builds the home screen: a pager holding four fragments, switched by a bottom bar of four tabs
 * whose icon and text colour mark the current one. During setup it binds views, registers for bus
 * events, tags the push channel and sends a push request when a user is stored, checks the server
 * for a newer build, shows a one-time terms dialog, and starts location once permissions allow.
 * Tab taps and bus events both call bottomColorInit to reset all tabs before highlighting one,
 * then move the pager. The cart and mine tabs need a stored user, and exiting with back needs a
 * second press within two seconds.
 */
package com.qf.insect.shopping.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.MyFragmentPageAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.fragment.CartFragment;
import com.qf.insect.shopping.fragment.KindFragment;
import com.qf.insect.shopping.fragment.MainNewFragment;
import com.qf.insect.shopping.fragment.MineFragment;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.VersionModel;
import com.qf.insect.shopping.utils.LBaiduLocUtil;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.LUserUtil;
import com.qf.insect.shopping.weight.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容摘要：首页
 * <p/>
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in findViewById; each tab has an icon, a label and a layout, and
     * the layouts are the click targets handled in onClick.
     */
    @Bind(R.id.id_viewpager)
    MyViewPager idViewpager;
    @Bind(R.id.iv_main)
    ImageView ivMain;
    @Bind(R.id.tv_main)
    TextView tvMain;
    @Bind(R.id.layout_main)
    RelativeLayout layoutMain;
    @Bind(R.id.iv_kind)
    ImageView ivKind;
    @Bind(R.id.tv_kind)
    TextView tvKind;
    @Bind(R.id.layout_kind)
    RelativeLayout layoutKind;
    @Bind(R.id.iv_cart)
    ImageView ivCart;
    @Bind(R.id.tv_cart)
    TextView tvCart;
    @Bind(R.id.layout_cart)
    RelativeLayout layoutCart;
    @Bind(R.id.iv_mine)
    ImageView ivMine;
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.layout_mine)
    RelativeLayout layoutMine;

    /**
     * Pages in pager order; a fragment's index here is the item number onClick and onMessageEvent
     * pass to setCurrentItem, e.g. MainNewFragment is 0 and MineFragment is 3.
     */
    private List<Fragment> mFragmentList;
    //再按一次退出相关
    public static long EXIT_TIME = 0; // 上次按返回键的时间

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void findViewById() {
        // Binding needs the layout already set so the annotated views can be found; the register
        // call is paired with unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(0, new MainNewFragment());
        mFragmentList.add(1, new KindFragment());
        mFragmentList.add(2, new CartFragment());
        mFragmentList.add(3, new MineFragment());
        // A limit equal to the page count (4) keeps every page's fragment alive, so switching tabs
        // does not rebuild them.
        idViewpager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), mFragmentList));
        idViewpager.setOffscreenPageLimit(mFragmentList.size());
        // Start state: all tabs reset, then tab 0 highlighted to match the pager's first page.
        bottomColorInit();
        ivMain.setImageResource(R.drawable.icon_index_pre);
        tvMain.setTextColor(getResources().getColor(R.color.tab_pre));

        // getIndexPushJSONObject dereferences the stored user without a null check, so indexPush
        // must stay inside this guard.
        if(LUserUtil.getInstance().getUser(MainActivity.this) !=null){
            JPushInterface.setAlias(MainActivity.this, LUserUtil.getInstance().getUser(MainActivity.this).getData().getUser().getId(), "" + LUserUtil.getInstance().getUser(MainActivity.this).getData().getUser().getId());
            indexPush();
        }

        //版本更新
        getCheckVersion();

        //协议相关
        SharedPreferences preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        // 取出数据
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is written and committed before the dialog is built, so the dialog appears on
        // the first run only, whichever button is pressed or even if the app closes while it is
        // open.
        if (isFirstRun) {
            // 向SharedPreferences中写入一个数据
            editor.putBoolean("isFirstRun", false);
            editor.commit();
            //显示协议
            TextView view = new TextView(MainActivity.this);
            view.setText(Html.fromHtml("请务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供账号安全登录功能，展示个人位置等服务。我们需要收集你的设备信息、地理位置等个人信息，你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n" +
                    "你可阅读<u><font color=\"#00aaff\">《服务协议》</font></u>和<u><font color=\"#00aaff\">《隐私政策》</font></u>了解详细信息。如你同意，请点击“同意”开始接受我们的服务"));
            // Padding and text size come from dimension resources already in pixels, hence
            // COMPLEX_UNIT_PX so the size is not scaled again.
            view.setPadding((int) getResources().getDimension(R.dimen.x45), (int) getResources().getDimension(R.dimen.y35), (int) getResources().getDimension(R.dimen.x45), 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y45));
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("服务协议和隐私政策");
            builder.setView(view);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The listener is added after show; a tap anywhere on the text opens HideAboutActivity
            // without dismissing the dialog.
            builder.create().show();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpActivity(HideAboutActivity.class);
                }
            });



        }

        // Runtime permission calls exist from API 23; on older systems permissions are granted at
        // install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 13 is matched in onRequestPermissionsResult, which starts location
                // only when both are granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},13);
            }else{
                LBaiduLocUtil.getInstance().startLocation(MainActivity.this);
            }
        }else{
            //定位
            LBaiduLocUtil.getInstance().startLocation(MainActivity.this);
        }

    }


    @Override
    public void setListener() {
        layoutMain.setOnClickListener(this);
        layoutKind.setOnClickListener(this);
        layoutCart.setOnClickListener(this);
        layoutMine.setOnClickListener(this);
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "common/version");
        jsonObject.put("appType", "2");
        return jsonObject;
    }

    /**
     * @description 更新版本
     */
    private void getCheckVersion() {
        try {
            // Failures are ignored, so when the server is unreachable no update prompt appears.
            getDataTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("版本更新=========" + result);
                        VersionModel versionModel = fromJosn(result, null, VersionModel.class);
                        // Only code 200 is read; other codes, and parse errors caught below, leave
                        // the screen unchanged.
                        if (versionModel.code == 200) {
                            VersionModel.Data.Version version = versionModel.getData().getVersion();
                            //获取当前版本
                            int ver = LFormat.getVersion(MainActivity.this);
                            // Only a strictly newer remote versionCode prompts: remote 12 against
                            // installed 11 shows the dialog with the remote name, description and
                            // url; 11 against 11 shows nothing.
                            if (version.getVersionCode() > ver) {
                                LFormat.showUpdataVer(MainActivity.this, version.getVersionName(), version.getVersionDesc(), version.getVersionUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getIndexPushJSONObject() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/index/push");
        // Requires a stored user, since getUser is dereferenced directly; findViewById checks it
        // for null before calling indexPush.
        jsonObject.put("userId", LUserUtil.getInstance().getUser(MainActivity.this).getData().getUser().getId());
        jsonObject.put("imei", LFormat.getIMEI(MainActivity.this));
        return jsonObject;
    }

    /**
     * 首页推送
     */
    private void indexPush() {
        try {
            // The reply is only printed; nothing on the screen depends on it.
            getDataTask(getIndexPushJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("indexpush=========" + result);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        // Each case resets all tabs, highlights the tapped one and jumps without animation to the
        // page at the matching list index.
        switch (v.getId()) {
            case R.id.layout_main:
                bottomColorInit();
                ivMain.setImageResource(R.drawable.icon_index_pre);
                tvMain.setTextColor(getResources().getColor(R.color.tab_pre));
                idViewpager.setCurrentItem(0, false);
                break;
            case R.id.layout_kind:
                bottomColorInit();
                ivKind.setImageResource(R.drawable.icon_kind_pre);
                tvKind.setTextColor(getResources().getColor(R.color.tab_pre));
                idViewpager.setCurrentItem(1, false);
                break;
            case R.id.layout_cart:
                // With no stored user the login screen opens and the current tab and page stay
                // unchanged; the mine tab below follows the same rule.
                if (LUserUtil.getInstance().getUser(MainActivity.this) == null) {
                    jumpActivity(LoginActivity.class);
                    Toast.makeText(MainActivity.this, "请先登录!", Toast.LENGTH_SHORT).show();
                } else {
                    bottomColorInit();
                    ivCart.setImageResource(R.drawable.icon_cart_pre);
                    tvCart.setTextColor(getResources().getColor(R.color.tab_pre));
                    idViewpager.setCurrentItem(2, false);
                }
                break;
            case R.id.layout_mine:
                if (LUserUtil.getInstance().getUser(MainActivity.this) == null) {
                    jumpActivity(LoginActivity.class);
                    Toast.makeText(MainActivity.this, "请先登录!", Toast.LENGTH_SHORT).show();
                } else {
                    bottomColorInit();
                    ivMine.setImageResource(R.drawable.icon_mine_pre);
                    tvMine.setTextColor(getResources().getColor(R.color.tab_pre));
                    idViewpager.setCurrentItem(3, false);
                }
                break;
        }
    }

    /**
     * Sets all four tabs to their normal look, so callers only need to highlight the one selected
     * tab afterwards.
     */
    private void bottomColorInit() {
        ivMain.setImageResource(R.drawable.icon_index_n);
        tvMain.setTextColor(getResources().getColor(R.color.tab_n));
        ivKind.setImageResource(R.drawable.icon_kind_n);
        tvKind.setTextColor(getResources().getColor(R.color.tab_n));
        ivCart.setImageResource(R.drawable.icon_cart_n);
        tvCart.setTextColor(getResources().getColor(R.color.tab_n));
        ivMine.setImageResource(R.drawable.icon_mine_n);
        tvMine.setTextColor(getResources().getColor(R.color.tab_n));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // EXIT_TIME starts at 0, so the first press always shows the hint. Example: a press at
            // 10000 ms stores 10000; another at 11500 is 1500 ms later, not over 2000, and
            // finishes; one at 12500 is 2500 ms later, so the hint shows again and the time
            // resets.
            if ((System.currentTimeMillis() - EXIT_TIME) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                EXIT_TIME = System.currentTimeMillis();
            } else {
                finishActivity();
            }
            // Back is consumed in both branches, so default back handling never runs; other keys
            // go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in findViewById; without it the bus would hold a reference to the
        // destroyed screen and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMain event) {
        // Runs on the main thread because it changes views. Type "0" animates back to page 0; type
        // "3" does the same, then shows a notice that the account signed in elsewhere; other types
        // are ignored.
        if (event.getType().equals("0")) {
            bottomColorInit();
            ivMain.setImageResource(R.drawable.icon_index_pre);
            tvMain.setTextColor(getResources().getColor(R.color.tab_pre));
            idViewpager.setCurrentItem(0, true);
        }else if(event.getType().equals("3")){
            bottomColorInit();
            ivMain.setImageResource(R.drawable.icon_index_pre);
            tvMain.setTextColor(getResources().getColor(R.color.tab_pre));
            idViewpager.setCurrentItem(0, true);
            //弹出提示窗口
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("提示");
            builder.setMessage("您的帐号在其他设备上登录,请重新登录!");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Back and outside taps cannot close it; only the OK button dismisses it.
            builder.setCancelable(false);
            builder.create().show();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 13: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0) {

                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // grantResults follows the order of the requested array, so index 0 is fine
                    // location and 1 is storage; both must be granted.
                    LBaiduLocUtil.getInstance().startLocation(MainActivity.this);
                }else{
                    // If either permission is denied, both are requested again, unless the user
                    // chose not to be asked again, when the system would deny at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},13);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
