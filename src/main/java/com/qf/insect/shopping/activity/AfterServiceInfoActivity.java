/*
 * Screen for filling in an after-sales request for one ordered product: it shows the product, lets
 * the user pick a reason, change the quantity and refund amount, attach up to three photos and
 * submit. findViewById reads the order and product from the launching intent, prefills fields when
 * an earlier application is passed, and builds the photo grid. setListener uses the adapter built
 * there, so it has to run afterwards. goodsCount, returnAmount, commitAmount and resonId are
 * shared between the click handlers and the submit request, while picShowInfoList backs the photo
 * adapter and keeps one empty slot at its end while fewer than three photos are bound.
 */
package com.qf.insect.shopping.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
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

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.PicShowAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.base.BaseMap;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.ApplyCommitModel;
import com.qf.insect.shopping.model.ApplyReasonModel;
import com.qf.insect.shopping.model.ApplyResultModel;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.model.PicShowInfo;
import com.qf.insect.shopping.utils.ImageCompressUtil;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.LGlideUtils;
import com.qf.insect.shopping.utils.MyGridLayoutManager;
import com.qf.insect.shopping.weight.GifSizeFilter;
import com.qf.insect.shopping.weight.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterServiceInfoActivity extends BaseFragmentActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_service_content)
    TextView tvServiceContent;
    @Bind(R.id.tv_reson_content)
    TextView tvResonContent;
    @Bind(R.id.layout_reson)
    RelativeLayout layoutReson;
    @Bind(R.id.tv_max_num)
    TextView tvMaxNum;
    @Bind(R.id.layout_cut)
    RelativeLayout layoutCut;
    @Bind(R.id.tv_goods_count)
    TextView tvGoodsCount;
    @Bind(R.id.layout_add)
    RelativeLayout layoutAdd;
    @Bind(R.id.et_service_amount)
    TextView etServiceAmount;
    @Bind(R.id.et_service_explain)
    EditText etServiceExplain;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Upper limit on attached photos; it caps the grid, the number the gallery picker may select,
     * and whether an empty slot is appended.
     */
    private static final int maxPicCount = 3;
    private int orderId;
    private OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo mGoodsStatusInfo;
    /**
     * 0 is shown as refund only; any other value, including the -1 default when the extra is
     * missing, is shown as return and refund, and the raw value is sent with the request.
     */
    private int type;
    private int goodsId;
    private List<PicShowInfo> picShowInfoList;
    private PicShowAdapter mPicShowAdapter;
    private List<ApplyReasonModel.Data.ApplyReason> returnReasonList;
    /**
     * Quantity to return; the minus and plus buttons keep it between 1 and the ordered quantity.
     */
    private int goodsCount;
    /**
     * Price of goodsCount items rounded to cents, which is the ceiling for the refund the user may
     * enter.
     */
    private double returnAmount;
    /**
     * Refund actually sent; it is reset to returnAmount whenever the quantity changes or a typed
     * amount is rejected.
     */
    private double commitAmount;
    /**
     * -1 means no reason has been chosen and blocks submission; otherwise it holds the server id
     * of the selected reason.
     */
    private int resonId = -1;
    private String applyType;

    /**
     * Present only when the screen is opened for an earlier application; together with applyInfo
     * it prefills the reason, quantity, amount and description.
     */
    private List<ApplyResultModel.Data.ReasonInfo> reasonInfoList;
    private ApplyResultModel.Data.ApplyInfo applyInfo;

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        // Pans the window instead of resizing it when the keyboard opens, so the focused amount or
        // explanation field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_after_service_info);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Must run before any bound field is used below, since it fills those fields through the
        // generated binder.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("申请售后");
        // Missing extras fall back to 0 for orderId and goodsId and to -1 for type; the product
        // info is required by everything that follows.
        if (getIntent() != null) {
            orderId = getIntent().getIntExtra("orderId", 0);
            mGoodsStatusInfo = (OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo) getIntent().getSerializableExtra("goodsInfo");
            type = getIntent().getIntExtra("type", -1);
            goodsId = getIntent().getIntExtra("goodsId", 0);
            applyType = getIntent().getStringExtra("applyType");

            reasonInfoList = (List<ApplyResultModel.Data.ReasonInfo>) getIntent().getSerializableExtra("reasonList");
            applyInfo = (ApplyResultModel.Data.ApplyInfo) getIntent().getSerializableExtra("applyInfo");
        }

        // An empty picture path shows the bundled placeholder; otherwise the stored path is
        // relative and is prefixed with the server base URL.
        if (TextUtils.isEmpty(mGoodsStatusInfo.getGoodsPic())) {
            LGlideUtils.getInstance().displayImage(this, R.drawable.goods_default, ivPic);
        } else {
            LGlideUtils.getInstance().displayImage(this, Config.URL_SERVER + mGoodsStatusInfo.getGoodsPic(), ivPic);
        }
        tvName.setText(mGoodsStatusInfo.getGoodsName());
        tvPrice.setText("¥" + mGoodsStatusInfo.getGoodsPrice());
        tvCount.setText("x" + mGoodsStatusInfo.getGoodsQuantity());
        if (type == 0) {
            tvServiceContent.setText("仅退款");
        } else {
            tvServiceContent.setText("退货退款");
        }

        // The stored reason is a string while reason ids are ints, so each id is turned into text
        // for comparison, e.g. id 4 matches "4". With no match, resonId stays -1 and the user must
        // pick a reason again.
        if (applyInfo != null && reasonInfoList != null) {
            for (ApplyResultModel.Data.ReasonInfo reasonInfo : reasonInfoList) {
                if ((reasonInfo.getId() + "").equals(applyInfo.getReason())) {
                    resonId = reasonInfo.getId();
                    tvResonContent.setText(reasonInfo.getName());
                    break;
                }
            }
        }
        // Starts empty and is filled only when the reason dialog loads.
        returnReasonList = new ArrayList<>();

        tvMaxNum.setText("最多可退" + mGoodsStatusInfo.getGoodsQuantity() + "件");
        // An earlier application supplies its own count and amount as given, without recomputing
        // them from the price.
        if (applyInfo != null) {
            tvGoodsCount.setText(applyInfo.getGoodsCount() + "");
            goodsCount = applyInfo.getGoodsCount();
            returnAmount = applyInfo.getReturnAmount();
        } else {
            tvGoodsCount.setText(mGoodsStatusInfo.getGoodsQuantity() + "");
            goodsCount = mGoodsStatusInfo.getGoodsQuantity();
            // A fresh request starts at the full quantity, rounded to cents, e.g. 2 × 12.5 gives
            // 25.0 and 3 × 19.9 gives 59.7.
            returnAmount = new BigDecimal(goodsCount * mGoodsStatusInfo.getGoodsPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }


        // The shown amount and commitAmount start equal; the user may lower the amount before
        // submitting.
        etServiceAmount.setText(returnAmount + "");
        commitAmount = returnAmount;

        if (applyInfo != null) {
            etServiceExplain.setText(!TextUtils.isEmpty(applyInfo.getDescription()) ? applyInfo.getDescription() : "");
        }

        // No photos are bound yet, so maxPicInit leaves a single empty slot.
        picShowInfoList = new ArrayList<>();
        maxPicInit(maxPicCount);

        mPicShowAdapter = new PicShowAdapter(this, picShowInfoList);
        // Three columns, so the grid shows at most one row of three items: three photos, or fewer
        // photos plus the slot.
        final MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        // The decoration adds no offsets, so spacing comes only from the item layouts.
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });
        recyclerview.setAdapter(mPicShowAdapter);
    }


    @Override
    public void setListener() {
        // The back button gets this listener through setLeftBtn; these calls cover the reason row,
        // the quantity buttons, the photo slots and submit.
        layoutReson.setOnClickListener(this);
        layoutCut.setOnClickListener(this);
        layoutAdd.setOnClickListener(this);
        mPicShowAdapter.setOnItemClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.layout_reson:
                getReson();
                break;
            case R.id.layout_cut:
                // Quantity cannot drop below 1. Each step recomputes the amount from the new count
                // and discards any amount the user typed, e.g. going from 3 to 2 at 19.9 gives
                // 39.8.
                if (goodsCount == 1) {
                    Toast.makeText(AfterServiceInfoActivity.this, "最少退货1件!", Toast.LENGTH_SHORT).show();
                    return;
                }

                goodsCount--;
                tvGoodsCount.setText(goodsCount + "");
                returnAmount = new BigDecimal(goodsCount * mGoodsStatusInfo.getGoodsPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                etServiceAmount.setText(returnAmount + "");
                commitAmount = returnAmount;
                break;
            case R.id.layout_add:
                // Quantity is capped at the ordered quantity, the same limit shown in tvMaxNum.
                if (goodsCount == mGoodsStatusInfo.getGoodsQuantity()) {
                    Toast.makeText(AfterServiceInfoActivity.this, "最多可退" + mGoodsStatusInfo.getGoodsQuantity() + "件!", Toast.LENGTH_SHORT).show();
                    return;
                }
                goodsCount++;
                tvGoodsCount.setText(goodsCount + "");
                returnAmount = new BigDecimal(goodsCount * mGoodsStatusInfo.getGoodsPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                etServiceAmount.setText(returnAmount + "");
                commitAmount = returnAmount;
                break;


            case R.id.tv_commit:
                // Checks run in order: a reason must be chosen, the typed amount must parse,
                // rounding to cents must not give 0, and the result must not exceed returnAmount.
                // Each failure puts returnAmount back in the field and stops.
                if (resonId == -1) {
                    Toast.makeText(AfterServiceInfoActivity.this, "请选择退款原因!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Double.valueOf throws on empty or non-numeric text, which the catch turns
                    // into the reset and message.
                    commitAmount = Double.valueOf(etServiceAmount.getText().toString());
                } catch (Exception e) {
                    etServiceAmount.setText(returnAmount + "");
                    commitAmount = returnAmount;
                    Toast.makeText(AfterServiceInfoActivity.this, "请输入正确的退款金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rounding comes before the checks, so 0.004 becomes 0.0 and is rejected as zero,
                // while 39.801 becomes 39.8 and passes against a 39.8 ceiling.
                commitAmount = new BigDecimal(commitAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (commitAmount == 0) {
                    etServiceAmount.setText(returnAmount + "");
                    commitAmount = returnAmount;
                    Toast.makeText(AfterServiceInfoActivity.this, "退款金额不能为0!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (commitAmount > returnAmount) {
                    etServiceAmount.setText(returnAmount + "");
                    commitAmount = returnAmount;
                    Toast.makeText(AfterServiceInfoActivity.this, "退款金额不能超过商品总价!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field is rewritten with the rounded value so the user sees exactly what is
                // sent.
                etServiceAmount.setText(commitAmount + "");
                getCommit();
                break;

        }
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (picShowInfoList.get(position).isBind()) {
            builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Deleting removes the file at the entry's path as well as the list entry, and
                    // maxPicInit then puts the empty slot back if none remains.
                    File file = new File(picShowInfoList.get(position).getFilePath());
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    picShowInfoList.remove(position);
                    maxPicInit(maxPicCount);
                    mPicShowAdapter.notifyDataSetChanged();

                }
            });

        } else {
            // On Android 6.0 and later, a missing camera or storage permission requests both under
            // code 13 and returns without a dialog, so the user taps the slot again after
            // granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
                    return;
                }
            }
            builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // 创建File对象，用于存储拍照后的图片
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Captures always go to the fixed applyTemp.jpg in the app's external
                            // cache, so each capture overwrites the previous one; onActivityResult
                            // reads it back from the same path.
                            File file = new File(getExternalCacheDir() + "/apply/");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                // Before Android 7.0 a plain file Uri is passed. From 7.0 on, file
                                // Uris can no longer be handed to the camera app, so a
                                // FileProvider content Uri with read and write grants is used
                                // instead.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir() + "/apply/", "applyTemp.jpg")));
                                    startActivityForResult(intent, CAMERA_RESULT);
                                } else {
                                    File outputimage = new File(getExternalCacheDir() + "/apply/", "applyTemp.jpg");
                                    // 把文件path转换成Uri对象
                                    Uri uri = FileProvider.getUriForFile(AfterServiceInfoActivity.this, getPackageName() + ".recogn.fileprovider", outputimage);
                                    //添加Uri读写权限
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(intent, CAMERA_RESULT);
                                }
                            } else {
                                Toast.makeText(AfterServiceInfoActivity.this, "照相机不存在", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case 1:
                            float screenWidth = getResources().getDisplayMetrics().widthPixels;
                            // The number of bound photos limits the picker, e.g. with one photo
                            // attached at most two more can be chosen.
                            int count = 0;
                            for (PicShowInfo info : picShowInfoList) {
                                if (info.isBind()) {
                                    count++;
                                }
                            }
                            //调用相册
                            Matisse.from(AfterServiceInfoActivity.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .countable(true)
                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".recogn.fileprovider"))
                                    .maxSelectable(maxPicCount - count)
                                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                    .gridExpectedSize((int) (screenWidth - getResources().getDimension(R.dimen.x20)) / 3)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new Glide4Engine())
                                    .forResult(reqCode);

                            break;
                    }
                }
            });
        }
        // Both branches end here, showing whichever item list the builder was given.
        builder.create().show();
    }

    // 拍照requestcode
    public static final int CAMERA_RESULT = 888;
    //requestcode
    public static final int reqCode = 88;

    /**
     * Builds the submit request: the action path, then order, product, type, reason, quantity,
     * rounded refund and trimmed description as strings. After that comes one File per bound
     * photo, keyed by its list position, e.g. photos at positions 0 and 1 become file0 and file1,
     * and the trailing empty slot is skipped.
     */
    public BaseMap getCommitJSONObject() throws JSONException {
        BaseMap map = new BaseMap();
        map.put("action", "mall/api/order/return/apply");
        map.put("orderId", orderId + "");
        map.put("productId", mGoodsStatusInfo.getGoodsId() + "");
        map.put("type", type + "");
        map.put("reason", resonId + "");
        map.put("goodsCount", goodsCount + "");
        map.put("returnAmount", commitAmount + "");
        map.put("description", etServiceExplain.getText().toString().trim());

        for (int i = 0; i < picShowInfoList.size(); i++) {
            if (picShowInfoList.get(i).isBind()) {
                map.put("file" + i, new File(picShowInfoList.get(i).getFilePath()));
            }

        }
        return map;
    }

    private void getCommit() {
        // The progress dialog is dismissed on failure, after any response, and when building or
        // sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getCommitJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int stateCode) {
                    onBaseFailure(stateCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String msg) {
                    try {
                        System.out.println("退货提交=========" + msg);
                        ApplyCommitModel model = fromJosn(msg, null, ApplyCommitModel.class);
                        // On code 200, the result screen gets goodsId, orderId, the applyType
                        // extra and the new application id; any other code shows the server's
                        // message.
                        if (model.code == 200) {
                            Map map = new HashMap();
                            map.put("goodsId", goodsId);
                            map.put("orderId", orderId);
                            map.put("type", applyType);
                            map.put("applyId", model.getData().getApply().getId() + "");
                            jumpActivity(AfterServiceResultActivity.class, true, map);
                        } else {
                            Toast.makeText(AfterServiceInfoActivity.this, model.message, Toast.LENGTH_SHORT).show();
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
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/order/return/reason");
        return jsonObject;
    }

    private void getReson() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int stateCode) {
                    onBaseFailure(stateCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String msg) {
                    try {
                        System.out.println("退款原因=========" + msg);
                        ApplyReasonModel model = fromJosn(msg, null, ApplyReasonModel.class);
                        if (model.code == 200) {
                            // The list is cleared before refilling so repeated taps do not
                            // duplicate reasons; a missing or empty list gives a dialog with no
                            // items.
                            returnReasonList.clear();
                            if (model.getData() != null && model.getData().getReturnReasonList() != null && model.getData().getReturnReasonList().size() > 0) {
                                returnReasonList.addAll(model.getData().getReturnReasonList());
                            }
                            String[] strings = new String[returnReasonList.size()];
                            for (int i = 0; i < returnReasonList.size(); i++) {
                                strings[i] = returnReasonList.get(i).getName();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(AfterServiceInfoActivity.this);
                            builder.setItems(strings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes both the names array and returnReasonList,
                                    // which were built in the same order.
                                    resonId = returnReasonList.get(which).getId();
                                    tvResonContent.setText(returnReasonList.get(which).getName());
                                }
                            });
                            builder.create().show();

                        } else {
                            Toast.makeText(AfterServiceInfoActivity.this, model.message, Toast.LENGTH_SHORT).show();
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
     * Drops every empty slot, then appends one if fewer than maxCount entries remain: two photos
     * become two photos plus a slot, while three photos get no slot.
     */
    private void maxPicInit(int maxCount) {
        for (int i = picShowInfoList.size() - 1; i >= 0; i--) {
            if (!picShowInfoList.get(i).isBind()) {
                picShowInfoList.remove(i);
            }
        }
        if (picShowInfoList.size() < maxCount) {
            if (picShowInfoList.size() > 0 && !picShowInfoList.get(picShowInfoList.size() - 1).isBind()) {
                return;
            }

            PicShowInfo picShowInfo = new PicShowInfo();
            picShowInfo.setIsBind(false);
            picShowInfoList.add(picShowInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For gallery results, each returned path that is an image is compressed into the apply
        // folder and added as a bound photo, and the empty slot is moved back to the end after
        // each addition.
        if (requestCode == reqCode) {
            if (resultCode == RESULT_OK) {

                System.out.println("matisse====" + Matisse.obtainPathResult(data));
                for (String uri : Matisse.obtainPathResult(data)) {
                    if (LFormat.isImage(uri)) {
                        PicShowInfo info = new PicShowInfo();
                        info.setFilePath(LFormat.compress(this, "apply", uri));
                        info.setIsBind(true);
                        picShowInfoList.add(info);
                        maxPicInit(maxPicCount);
                        mPicShowAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else if (requestCode == CAMERA_RESULT) {
            // For camera results, the temporary file written by the capture intent is compressed
            // into the apply folder and bound like a gallery pick.
            if (resultCode == RESULT_OK) {
                PicShowInfo info = new PicShowInfo();
                info.setFilePath(ImageCompressUtil.getimage(this, "apply", getExternalCacheDir() + "/apply/applyTemp.jpg").getPath());
                info.setIsBind(true);
                picShowInfoList.add(info);
                maxPicInit(maxPicCount);
                mPicShowAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When either of the two requested permissions was denied, a dialog points to the app's
        // permission settings; an empty result array, as when the request is interrupted, is
        // ignored.
        if (requestCode == 13 && grantResults.length != 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {//拒绝授权
            LFormat.showPermisDialog(this, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启相机和读写手机存储权限，以正常使用内部功能");
        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
