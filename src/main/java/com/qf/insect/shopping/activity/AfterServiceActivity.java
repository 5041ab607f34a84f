/*
 * Shows one ordered item on the after-service screen and lets the user pick between two kinds of
 * request. findViewById reads the order id, item info, goods id, a type string, reason list and
 * apply info from the launching intent, then fills the image, name, price and count views.
 * setListener hooks the two choice rows to onClick, which packs those values into a map and opens
 * AfterServiceInfoActivity. findViewById must run before any click, since onClick forwards the
 * fields it sets. commitFeed posts the request built by getJSONObject and closes the screen when
 * the reply code is 200.
 */
package com.qf.insect.shopping.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.ApplyResultModel;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：售后界面
 */
public class AfterServiceActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.layout_tq)
    RelativeLayout layoutTq;
    @Bind(R.id.layout_th)
    RelativeLayout layoutTh;
    /**
     * Intent values are copied here in findViewById; the int extras fall back to 0 when absent,
     * and the others stay null if their extra is missing.
     */
    private int orderId;
    private OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo mGoodsStatusInfo;
    private int goodsId;
    private String applyType;//售后状态
    private List<ApplyResultModel.Data.ReasonInfo> reasonInfoList;
    private ApplyResultModel.Data.ApplyInfo applyInfo;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_after_service);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Binding must come before the lines below, which write to ivPic and the text views.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("申请售后");
        if(getIntent() != null){
            orderId = getIntent().getIntExtra("orderId", 0);
            mGoodsStatusInfo = (OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo) getIntent().getSerializableExtra("goodsInfo");
            goodsId = getIntent().getIntExtra("goodsId", 0);
            applyType = getIntent().getStringExtra("type");
            reasonInfoList = (List<ApplyResultModel.Data.ReasonInfo>) getIntent().getSerializableExtra("reasonList");
            applyInfo = (ApplyResultModel.Data.ApplyInfo) getIntent().getSerializableExtra("applyInfo");
        }

        /******填充商品信息**************/
        if(TextUtils.isEmpty(mGoodsStatusInfo.getGoodsPic())){
            LGlideUtils.getInstance().displayImage(this, R.drawable.goods_default, ivPic);
        }else {
            LGlideUtils.getInstance().displayImage(this, Config.URL_SERVER + mGoodsStatusInfo.getGoodsPic(), ivPic);
        }
        tvName.setText(mGoodsStatusInfo.getGoodsName());
        // Price and quantity get a currency sign and an 'x' prefix, so a price of 9.9 and a
        // quantity of 2 show as '¥9.9' and 'x2'.
        tvPrice.setText("¥" + mGoodsStatusInfo.getGoodsPrice());
        tvCount.setText("x" + mGoodsStatusInfo.getGoodsQuantity());
    }

    @Override
    public void setListener() {
        layoutTq.setOnClickListener(this);
        layoutTh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.layout_tq://退款
                // The extra named type goes out as int 0 here and 1 in the other branch, while the
                // incoming type string is passed on under applyType. applyInfo and reasonList are
                // added only when present, so the next screen finds the key missing rather than
                // holding a null value.
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("goodsInfo", mGoodsStatusInfo);
                map.put("type", 0);
                map.put("goodsId", goodsId);
                map.put("applyType", applyType);
                if(applyInfo != null){
                    map.put("applyInfo", applyInfo);
                }
                if(reasonInfoList != null){
                    // The list came from getSerializableExtra, so the cast back to Serializable
                    // holds for it.
                    map.put("reasonList", (Serializable) reasonInfoList);
                }
                jumpActivity(AfterServiceInfoActivity.class, true, map);
                break;
            case R.id.layout_th://退货退款
                // Same map as the branch above, differing only in type being 1.
                Map<String, Object> map1 = new HashMap<>();
                map1.put("orderId", orderId);
                map1.put("goodsInfo", mGoodsStatusInfo);
                map1.put("type", 1);
                map1.put("goodsId", goodsId);
                map1.put("applyType", applyType);
                if(applyInfo != null){
                    map1.put("applyInfo", applyInfo);
                }
                if(reasonInfoList != null){
                    map1.put("reasonList", (Serializable) reasonInfoList);
                }
                jumpActivity(AfterServiceInfoActivity.class, true, map1);
                break;
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Only the action name is put in the request object; it carries no other fields.
        jsonObject.put("action","mall/index/feedback");
        return jsonObject;
    }

    private void commitFeed(){
        // The progress dialog is dismissed on each exit: on failure, after a response whether
        // parsing succeeded or not, and when building or sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int state) {
                    onBaseFailure(state);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String data) {
                    try {
                        System.out.println("意见反馈=========" + data);
                        BaseModel model = fromJosn(data, null, BaseModel.class);
                        // Only code 200 closes the screen, but the server message is toasted in
                        // both cases.
                        if(model.code == 200){
                            finishActivity();
                        }
                        Toast.makeText(AfterServiceActivity.this, model.message, Toast.LENGTH_SHORT).show();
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
}
