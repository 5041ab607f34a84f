/*
 * Lets a buyer send back goods for an existing return application: it shows the return address,
 * collects the logistics company, waybill number, an optional note and up to three photos, and
 * submits them. Photos live in picShowInfoList as bound entries followed by at most one unbound
 * placeholder, which the grid shows as the add slot, and maxPicInit restores that shape after
 * every add or delete. Tapping the placeholder checks camera and storage permission, then offers
 * the camera or the Matisse gallery picker, whose results come back through onActivityResult to be
 * compressed and appended. Tapping a bound photo offers deletion. The commit button checks the two
 * required fields, then getCommit posts the form with the photo files and closes the screen when
 * the server answers with code 200.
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
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.PicShowInfo;
import com.qf.insect.shopping.utils.ImageCompressUtil;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.MyGridLayoutManager;
import com.qf.insect.shopping.weight.GifSizeFilter;
import com.qf.insect.shopping.weight.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家退货
 */
public class ReturnGoodsActivity extends BaseFragmentActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * These fields are filled by ButterKnife.bind in findViewById and stay null until then.
     */
    @Bind(R.id.tv_adress)
    TextView tvAdress;
    @Bind(R.id.et_logistic)
    EditText etLogistic;
    @Bind(R.id.et_waybill)
    EditText etWaybill;
    @Bind(R.id.et_service_explain)
    EditText etServiceExplain;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Request code for the Matisse gallery picker, matched in onActivityResult.
     */
    public static final int reqCode = 88;
    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    public static final int CAMERA_RESULT = 888;
    /**
     * Return application id from the launching intent, sent as the request id; it stays 0 when the
     * extra is absent.
     */
    private int applyId;
    private String address;
    /**
     * Bound photos in display order, with at most one placeholder entry (isBind false) as the last
     * item.
     */
    private List<PicShowInfo> picShowInfoList;
    private PicShowAdapter mPicShowAdapter;//适配器
    /**
     * Caps the photos per request and also sets the picker's selection limit and grid cell width.
     */
    private static final int maxPicCount = 3;//最大图片数
    @Override
    public void setContentView() {
        // Pan instead of resize, so the keyboard does not shrink the layout around the input
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_return_goods);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Must run before any view field is used below.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("买家退货");
        if (getIntent() != null) {
            applyId = getIntent().getIntExtra("applyId", 0);
            address = getIntent().getStringExtra("address");
        }
        tvAdress.setText( address);

        //重分配
        picShowInfoList = new ArrayList<PicShowInfo>();
        // Seeds the empty list: size 0 is below 3, so one placeholder is appended and the grid
        // starts with a single add slot.
        maxPicInit(maxPicCount);
        //创建适配器
        mPicShowAdapter = new PicShowAdapter(this,picShowInfoList);

        // Three columns, one for each possible photo.
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 3);

        recyclerview.setLayoutManager(manager);
        recyclerview.setNestedScrollingEnabled(false); // 禁止滑动
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });

        recyclerview.setAdapter(mPicShowAdapter);
    }

    @Override
    public void setListener() {
        tvCommit.setOnClickListener(this);
        mPicShowAdapter.setOnItemClickListener(this);
    }
    //创建item时点击
    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (picShowInfoList.get(position).isBind()){//已经放置完毕
            builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the compressed copy on disk that onActivityResult stored, before
                    // dropping the entry.
                    File file = new File(picShowInfoList.get(position).getFilePath());
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    picShowInfoList.remove(position);
                    // Restores the add slot: deleting one of three photos leaves two bound entries
                    // and no placeholder, so one is appended and the grid again has three items.
                    maxPicInit(maxPicCount);
                    mPicShowAdapter.notifyDataSetChanged();
                }
            });
        }else {//待放点击事件

            // From Android 6, if either permission is missing, both are requested with code 13 and
            // no menu is shown, so the user taps the slot again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
                    return;
                }
            }

            builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case 0://拍照
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Every capture is written to the same applyTemp.jpg in this cache
                            // folder, which is created on first use; onActivityResult reads that
                            // file as soon as the camera returns.
                            File file = new File(getExternalCacheDir() + "/apply/");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                                 // 判断是否有相机
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir() + "/apply/", "applyTemp.jpg")));
                                    startActivityForResult(intent, CAMERA_RESULT);
                                } else {
                                    //通过FileProvider创建一个content类型的Uri
                                    File file1 = new File(getExternalCacheDir() + "/apply/", "applyTemp.jpg");
                                    // From Android 7 a file Uri may not be passed to another app,
                                    // so the temp file is exposed through a FileProvider with read
                                    // and write grants for the camera app.
                                    Uri uri = FileProvider.getUriForFile(ReturnGoodsActivity.this, getPackageName() + ".recogn.fileprovider", file1);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(intent, CAMERA_RESULT);
                                }
                            } else {
                                Toast.makeText(ReturnGoodsActivity.this, "照相机不存在", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1://相册
                            int screenWidth=getResources().getDisplayMetrics().widthPixels;
                            int count=0;
                            // Counts photos already placed so the picker allows only the remaining
                            // room: with one bound photo, maxSelectable is 3 - 1 = 2.
                            for(PicShowInfo picShowInfo:picShowInfoList){
                                if (picShowInfo.isBind())
                                    count++;
                            }
                            Matisse.from(ReturnGoodsActivity.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .countable(true)
                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".recogn.fileprovider"))
                                    .maxSelectable(maxPicCount-count)
                                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                    .gridExpectedSize((int) (screenWidth-getResources().getDimension(R.dimen.x20))/ maxPicCount)//网格图片大小
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)    //屏幕方向
                                    .thumbnailScale(0.85f)  //缩率
                                    .imageEngine(new Glide4Engine())    // 图片加载引擎
                                    .forResult(reqCode);
                            break;
                    }
                }
            });
        }
        // Both branches end here; only the permission request returns before the dialog is shown.
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back://点击退出
                finishActivity();
                break;
            case R.id.tv_commit://提交
                // Logistics company and waybill number must be non-empty after trimming, but the
                // note may stay empty.
                if (TextUtils.isEmpty(etLogistic.getText().toString().trim())) {
                    Toast.makeText(this, "请输入物流公司!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etWaybill.getText().toString().trim())) {
                    Toast.makeText(this, "请输入运单号码!", Toast.LENGTH_SHORT).show();
                } else {
                    getCommit();
                }
                break;
        }
    }
    /**
     * Because maxPicInit keeps the placeholder last, bound photos sit at indexes 0 to n-1, so the
     * keys run file0, file1, file2 without gaps, and the isBind check skips the placeholder.
     */
    public BaseMap getCommitJSONObject() throws JSONException {
        BaseMap map = new BaseMap();

        map.put("action", "mall/api/order/return/goods");
        map.put("id", applyId + "");
        map.put("returnLogistics", etLogistic.getText().toString().trim());
        map.put("returnLogisticsId", etWaybill.getText().toString().trim());
        map.put("returnNote", etServiceExplain.getText().toString().trim());
        for(int i=0;i<picShowInfoList.size();i++){
            if (picShowInfoList.get(i).isBind())
                map.put("file"+i, new File(picShowInfoList.get(i).getFilePath()));
        }

        return map;
    }

    private void getCommit() {
        // The progress dialog is dismissed on every exit: after the response, on failure, or when
        // building or sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask( getCommitJSONObject(), new CallResultback() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("买家退货=========" + response);
                        // Success is code 200; the server message is toasted either way, and only
                        // success closes the screen.
                        BaseModel baseModel = fromJosn(response, null, BaseModel.class);
                        if (baseModel.code == 200) {
                            Toast.makeText(ReturnGoodsActivity.this, baseModel.message, Toast.LENGTH_SHORT).show();
                            finishActivity();
                        } else {
                            Toast.makeText(ReturnGoodsActivity.this, baseModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed outside the try, so a parsing error still dismisses the dialog.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(int erroCode) {
                    // Failures are passed with their error code to the base class handler.
                    onBaseFailure(erroCode);
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * This screen builds its request in getCommitJSONObject; this hook returns null.
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {

        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    //刷新panduan
    private void maxPicInit(int maxCount){
        // Walks backwards so each removal does not shift the indexes still to be visited.
        for(int j=picShowInfoList.size()-1;j>=0;j--){//去除无用
            if (!picShowInfoList.get(j).isBind())
                picShowInfoList.remove(j);
        }

        if (picShowInfoList.size()<maxCount) {//还有值
            if (picShowInfoList.size()>0 && !picShowInfoList.get(picShowInfoList.size() - 1).isBind())
                return;
            PicShowInfo picShowInfo = new PicShowInfo();
            picShowInfo.setIsBind(false);
            picShowInfoList.add(picShowInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked path that is an image is compressed into the apply folder and appended, and
        // the list is normalised after each one so the placeholder moves back to the end.
        if (requestCode == reqCode) {
            if (resultCode == RESULT_OK) {
                System.out.println("matisse===="+ Matisse.obtainPathResult(data));
              for (String path:Matisse.obtainPathResult(data)){
                  if (LFormat.isImage(path)) {
                      PicShowInfo picShowInfo=new PicShowInfo();
                      picShowInfo.setFilePath(LFormat.compress(this, "apply",path));
                      picShowInfo.setIsBind(true);
                      picShowInfoList.add(picShowInfo);
                      maxPicInit(maxPicCount);
                      mPicShowAdapter.notifyDataSetChanged();
                  }
              }
            }
        } else if (requestCode == CAMERA_RESULT) {
            if (resultCode == RESULT_OK) {
                PicShowInfo picShowInfo=new PicShowInfo();
                // The fixed temp capture is compressed into the apply folder, and the compressed
                // file's path is stored, so later deletes and uploads use that path.
                picShowInfo.setFilePath(ImageCompressUtil.getimage(this, "apply", getExternalCacheDir() + "/apply/applyTemp.jpg").getPath());
                picShowInfo.setIsBind(true);
                picShowInfoList.add(picShowInfo);
                maxPicInit(maxPicCount);
                mPicShowAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 13 && grantResults.length != 0) {
            // Index 0 is the camera result and index 1 the storage result, in the order they were
            // requested; if either is denied, a dialog points the user to the app's permission
            // settings.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                LFormat.showPermisDialog(this, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启相机和读写手机存储权限，以正常使用内部功能");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
