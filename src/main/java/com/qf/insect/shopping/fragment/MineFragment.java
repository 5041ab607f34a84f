/*
 * Shows the user's profile page: avatar, nickname, ID and points, pending-payment and
 * pending-shipment counts, and rows that open other screens. Each time the page becomes visible or
 * resumes, getUserMine fetches the user info. The response refreshes the labels and stores points
 * and orderStatus, which the click handler then passes on to the points and orders screens.
 * Tapping the avatar asks for camera and storage permission, then offers camera or gallery. Either
 * result comes back through onActivityResult, is compressed and is sent by upHead. Logout removes
 * the push alias, clears the stored user and posts an EventMain.
 */
package com.qf.insect.shopping.fragment;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.activity.AboutActivity;
import com.qf.insect.shopping.activity.AdManageActivity;
import com.qf.insect.shopping.activity.EditMineActivity;
import com.qf.insect.shopping.activity.FeedBackActivity;
import com.qf.insect.shopping.activity.MyCollectActivity;
import com.qf.insect.shopping.activity.MyCouponActivity;
import com.qf.insect.shopping.activity.MyPointsActivity;
import com.qf.insect.shopping.activity.OrderAllStatusActivity;
import com.qf.insect.shopping.base.BaseFragment;
import com.qf.insect.shopping.base.BaseMap;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.MineInfoModel;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.LGlideUtils;
import com.qf.insect.shopping.utils.LUserUtil;
import com.qf.insect.shopping.weight.GifSizeFilter;
import com.qf.insect.shopping.weight.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.mine_bg)
    ImageView mineBg;
    @Bind(R.id.layout_my_order)
    RelativeLayout layoutMyOrder;
    @Bind(R.id.layout_about)
    RelativeLayout layoutAbout;
    @Bind(R.id.layout_exit)
    RelativeLayout layoutExit;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.layout_collect)
    RelativeLayout layoutCollect;
    @Bind(R.id.layout_adress)
    RelativeLayout layoutAdress;
    @Bind(R.id.layout_points)
    RelativeLayout layoutPoints;
    @Bind(R.id.layout_feedback)
    RelativeLayout layoutFeedback;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_ship)
    TextView tvShip;
    /**
     * Request code for the gallery picker; onActivityResult matches it to read the chosen path.
     */
    public static final int REQUEST_CODE_CHOOSE = 11;//图片选取
    /**
     * Request code for the profile editor; a reload happens only when it returns together with
     * EDIT_MINE_RESULT.
     */
    public static final int EDIT_MINE_REQUEST = 99;
    public static final int EDIT_MINE_RESULT = 999;
    private View mView;
    /**
     * Last point total from the server, starting at 0; the points row hands it to MyPointsActivity
     * under the key "points".
     */
    private int points; //积分
    /**
     * Null until a successful load returns a count map; both the order labels and the orders row
     * read it.
     */
    private MineInfoModel.Data.OrderStatus orderStatus;
    //头像
    public static final int CAMERA_RESULT = 888;// 拍照

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // the container.
        mView = inflater.inflate(R.layout.layout_mine, null);
        initView();
        return mView;
    }

    private void initView() {
        // Must run before the field accesses below, since until then every bound field is null.
        ButterKnife.bind(this, mView);
        setViewTitle(mView, "我的");
        LGlideUtils.getInstance().displayImage(getActivity(), R.drawable.mine_bg, mineBg);
        LGlideUtils.getInstance().displayCirImage(getActivity(), R.drawable.head_default, ivHead);
        //设置订单栏向上浮动
        RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) layoutMyOrder.getLayoutParams();
        // A negative top margin pulls the order bar up over the background image by the y225
        // dimension; the int cast drops any fraction of the pixel size.
        rparams.topMargin = -(int) this.getResources().getDimension(R.dimen.y225);
        layoutMyOrder.setLayoutParams(rparams);
        mineBg.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        layoutCollect.setOnClickListener(this);
        layoutAdress.setOnClickListener(this);
        layoutPoints.setOnClickListener(this);
        // The coupon row has no bound field, so it is found directly in mView and shares this
        // click listener.
        mView.findViewById(R.id.layout_coupon).setOnClickListener(this);
        layoutFeedback.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutExit.setOnClickListener(this);
        layoutMyOrder.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Coming into view fetches with the loading dialog shown; onResume fetches again without
        // it.
        if (isVisibleToUser) {
            getUserMine(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserMine(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_bg://编辑头像,昵称，性别，个签
                startActivityForResult(EDIT_MINE_REQUEST, EditMineActivity.class);
                break;
            case R.id.iv_head://修改头像
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6.0 and above both permissions must already be granted. If not,
                    // they are requested under code 13 and the click ends, so the user must tap
                    // the avatar again after granting.
                    if ((getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permissions, 13);
                        return;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Item 0 starts the camera and item 1 opens the gallery; the indexes must stay in
                // step with the array order.
                builder.setItems(new String[]{"拍照", "相册",}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The folder is created first so the camera app has somewhere to
                                // write mineHeadTemp.jpg. The same path is rebuilt in
                                // onActivityResult, so all of these copies must match.
                                File sdCardDir = new File(getActivity().getExternalCacheDir() + "/mineHead/");
                                if (!sdCardDir.exists()) {
                                    sdCardDir.mkdirs();
                                }
                                // 判断是否有相机  
                                if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    // Below Android 7.0 a plain file Uri is passed. From 7.0 on,
                                    // the file is shared through FileProvider with the
                                    // package-name-plus-suffix authority, and read and write
                                    // grants are added for the camera app.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getActivity().getExternalCacheDir() + "/mineHead/", "mineHeadTemp.jpg")));
                                        startActivityForResult(cameraIntent, CAMERA_RESULT);
                                    } else {
                                        File file = new File(getActivity().getExternalCacheDir() + "/mineHead/", "mineHeadTemp.jpg");
                                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".recogn.fileprovider", file);
                                        cameraIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(cameraIntent, CAMERA_RESULT);
                                    }
                                } else {
                                    // Shown when no activity can handle the capture intent.
                                    Toast.makeText(getActivity(), "照相机不存在", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                float width = getResources().getDisplayMetrics().widthPixels;//屏幕宽度
                                Matisse.from(MineFragment.this)
                                        .choose(MimeType.ofImage())//选择照片(choice types of the media to display)
                                        .theme(R.style.Matisse_Dracula)//主题(themes)
                                        .countable(true)//勾选顺序显示
                                        .capture(false)//不开启相机
                                        .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".recogn.fileprovider"))
                                        .maxSelectable(1)//最多选择(to limit maximum selection)
                                        .addFilter(new GifSizeFilter(320, 320, 5 * com.zhihu.matisse.filter.Filter.K * com.zhihu.matisse.filter.Filter.K))//GIF 图片大小拦截(显示)
                                        .gridExpectedSize((int) (width - getResources().getDimension(R.dimen.x20)) / 3)//列表中显示图片大小(to display image on album list)
                                        .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)//不限制屏幕方向
                                        .thumbnailScale(0.85f)//图片缩放(to scaling the image)
                                        .imageEngine(new Glide4Engine())//glide 引擎(to give a image engine flexibility)
                                        .forResult(REQUEST_CODE_CHOOSE);//自定义结果参数(to defined onActivityResult request code parameter)
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.layout_collect:
                jumpActivity(MyCollectActivity.class);
                break;
            case R.id.layout_adress:
                jumpActivity(AdManageActivity.class);
                break;
            case R.id.layout_points:
                // Passes the points value cached by the last getUserMine response, or 0 if none
                // has arrived yet.
                Map<String, Object> map = new HashMap<>();
                map.put("points", points);
                jumpActivity(MyPointsActivity.class, false, map);
                break;
            case R.id.layout_coupon:
                jumpActivity(MyCouponActivity.class);
                break;
            case R.id.layout_feedback:
                jumpActivity(FeedBackActivity.class);
                break;
            case R.id.layout_about:
                jumpActivity(AboutActivity.class);
                break;
            case R.id.layout_exit:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setTitle("提示");
                builder2.setMessage("确认退出登录么?");
                builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The stored user is needed for the id, so the alias is removed only when
                        // one exists. Clearing and posting the event still happen either way.
                        if (LUserUtil.getInstance().getUser(getActivity()) != null) {
                            JPushInterface.deleteAlias(MineFragment.this.getActivity(), LUserUtil.getInstance().getUser(getActivity()).getData().getUser().getId());
                        }

                        LUserUtil.getInstance().clearUser(getActivity());
                        EventMain event = new EventMain();
                        // Type "0" is the value posted on logout; subscribers on the default
                        // EventBus decide what it triggers.
                        event.setType("0");
                        EventBus.getDefault().post(event);
                    }
                });
                builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder2.create().show();


                break;
            case R.id.layout_my_order:
                Map<String, Object> order = new HashMap<>();
                // Only non-zero counts are added, so a zero or missing count leaves that key out
                // of the map entirely.
                if (orderStatus != null) {
                    if (orderStatus.getStatus0() != 0) {
                        order.put("status0", orderStatus.getStatus0());
                    }
                    if (orderStatus.getStatus1() != 0) {
                        order.put("status1", orderStatus.getStatus1());
                    }
                }
                jumpActivity(OrderAllStatusActivity.class, false, order);
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     *
     * @throws JSONException
     */
    public JSONObject getJSONObject() throws JSONException {
        // The request holds only the action path; getDataTokenTask sends it together with the
        // callback below.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/info");
        return jsonObject;
    }

    private void getUserMine(boolean isDialog) {
        if (isDialog) {
            // The dialog is shown only on request, but every exit path calls dismiss on it.
            customProDialog.showProDialog("正在加载");
        }
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String responseResuleStr) {
                    try {
                        System.out.println("查询=========" + responseResuleStr);
                        MineInfoModel mineInfoModel = fromJosn(responseResuleStr, null, MineInfoModel.class);
                        // Code 200 means success; any other code shows the server's message and
                        // leaves the labels as they were.
                        if (mineInfoModel.code == 200) {
                            // A non-empty head path is appended to Config.URL_SERVER; otherwise
                            // the default drawable is shown.
                            if (!TextUtils.isEmpty(mineInfoModel.getData().getUser().getImgHead())) {
                                LGlideUtils.getInstance().displayCirImage(getActivity(), Config.URL_SERVER + mineInfoModel.getData().getUser().getImgHead(), ivHead);
                            } else {
                                LGlideUtils.getInstance().displayCirImage(getActivity(), R.drawable.head_default, ivHead);
                            }
                            tvName.setText(mineInfoModel.getData().getUser().getNickName());
                            points = mineInfoModel.getData().getUser().getPoint();
                            // For example, id 42 with 100 points shows "ID：42", eight spaces, then
                            // "积分：100".
                            tvId.setText("ID：" + mineInfoModel.getData().getUser().getId() + "        积分：" + points);
                            orderStatus = mineInfoModel.getData().getCountMap();
                            // Resetting both labels to zero first stops counts from an earlier
                            // load staying on screen when the new map is null or has zero values.
                            tvPay.setText("待付款(0)");
                            tvShip.setText("待发货(0)");
                            if (orderStatus != null) {
                                if (orderStatus.getStatus0() != 0) {
                                    tvPay.setText("待付款(" + orderStatus.getStatus0() + ")");
                                }
                                if (orderStatus.getStatus1() != 0) {
                                    tvShip.setText("待发货(" + orderStatus.getStatus1() + ")");
                                }
                            }


                        } else {
                            Toast.makeText(getActivity(), mineInfoModel.message, Toast.LENGTH_SHORT).show();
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

    /**
     * 获取文件JSON
     */
    public BaseMap getHeadJSONObject(String path) throws JSONException {
        // Unlike getJSONObject this is a BaseMap, which carries the image as a File value next to
        // the action.
        BaseMap jsonObject = new BaseMap();
        jsonObject.put("action", "mall/api/user/update/head");
        jsonObject.put("file", new File(path));
        return jsonObject;
    }

    private void upHead(final String path) {
        // The dialog is always shown here and closed on failure, on response, or if the request
        // could not be built.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getHeadJSONObject(path), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String responseResuleStr) {
                    try {
                        System.out.println("头像提交=========" + responseResuleStr);
                        BaseModel baseModel = fromJosn(responseResuleStr, null, BaseModel.class);
                        if (baseModel.code == 200) {
                            // On success the local file is shown as the new circular avatar
                            // without fetching the profile again.
                            LGlideUtils.getInstance().displayFileCirImage(getActivity(), path, ivHead);
                        } else {
                            Toast.makeText(getActivity(), baseModel.message, Toast.LENGTH_SHORT).show();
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
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {//选照片返回
            // Matisse returns a list of paths; with maxSelectable(1), index 0 is the one chosen
            // image, and it must pass LFormat.isImage before upload.
            if (resultCode == Activity.RESULT_OK && LFormat.isImage(Matisse.obtainPathResult(data).get(0))) {
                String path = LFormat.compress(getActivity(), "mineHead", Matisse.obtainPathResult(data).get(0));
                upHead(LFormat.compress(getActivity(), "mineHead", path));
            }
        } else if (requestCode == CAMERA_RESULT) {//照相返回
            if (resultCode == Activity.RESULT_OK) {
                // The camera writes no path back into the intent, so the known temp file in the
                // mineHead cache folder is compressed and uploaded.
                String path = LFormat.compress(getActivity(), "mineHead", getActivity().getExternalCacheDir() + "/mineHead/" + "mineHeadTemp.jpg");
                upHead(path);
            }
        } else if (requestCode == EDIT_MINE_REQUEST && resultCode == EDIT_MINE_RESULT) {
            getUserMine(true);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears every bound field through the view binder's unbind, so they are null once
        // the view is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 13) {
            // An empty array, as when the request is interrupted, shows nothing; otherwise the
            // first two results are checked in the order CAMERA, then WRITE_EXTERNAL_STORAGE, and
            // a dialog points the user to the app's permission settings.
            if (grantResults.length != 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                LFormat.showPermisDialog(getActivity(), "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启相机和读写手机存储权限，以正常使用内部功能");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
