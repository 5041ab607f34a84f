/*
 * Shows the state of one after-sale request, either a refund or a return-and-refund, for a single
 * order item. findViewById binds the views and reads type, applyId, goodsId and orderId from the
 * launching intent, then getResult sends the request built by getJSONObject through
 * getDataTokenTask. onResponse parses the reply into entiy, picks the title, explanation and
 * amend-link visibility from the request status, and fills in the goods details. Clicking the
 * amend link reopens AfterServiceActivity with data taken from entiy, so it relies on a response
 * having been stored first.
 */
package com.qf.insect.shopping.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.ApplyResultModel;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：申请售后详情
 */
public class AfterServiceResultActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Read from the intent, with orderId defaulting to 0 and goodsId to -1 when the extra is
     * missing. Both are sent in the request and forwarded unchanged to the amend screen.
     */
    private int orderId;
    private int goodsId;
    /**
     * Request type and request id as strings from the intent; either is null if its extra is
     * absent and is then put into the request as is.
     */
    private String applyType;
    private String applyId;
    /**
     * Latest parsed server response, written only in onResponse, even when its code is not 200. It
     * is read later by the amend click.
     */
    private ApplyResultModel entiy;

    /**
     * Visibility is set per status: hidden for statuses 0 to 3 and shown only for status 4, so
     * only a refused request offers the edit route.
     */
    @Bind(R.id.tv_apply_amend) TextView tvApplyAmend;   // 修改申请
    @Bind(R.id.tv_apply_title) TextView tvApplyTitle;
    @Bind(R.id.tv_apply_content) TextView tvApplyContent;
    @Bind(R.id.iv_pic) ImageView ivPic;
    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.tv_price) TextView tvPrice;
    @Bind(R.id.tv_count) TextView tvCount;
    @Bind(R.id.tv_ordersn) TextView tvOrdersn;
    @Bind(R.id.tv_unit_price) TextView tvUnitPrice;
    @Bind(R.id.tv_all_price) TextView tvAllPrice;

    /**
     *设置售后详情布局
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_after_service_result);
        MyApplication.getInstance().addActivity(this);
    }
    /**
     *初始化视图
     */
    @Override
    public void findViewById() {
        // Binding must come before any view use, since tvApplyAmend is touched a few lines below
        // and would still be null otherwise.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("申请售后");
        // 读取传入的申请参数
        if (getIntent() != null){
            applyType = getIntent().getStringExtra("type");
            applyId = getIntent().getStringExtra("applyId");        // 申请id
            goodsId = getIntent().getIntExtra("goodsId",-1);
            orderId = getIntent().getIntExtra("orderId",0);

        }
        // Html.fromHtml renders the u tag, so the link text shows underlined.
        tvApplyAmend.setText(Html.fromHtml("<u>修改申请</u>"));
        // The request is sent right after the extras are read, so it uses these values.
        getResult();
    }
    /**
     *设置控件监听
     */
    @Override
    public void setListener() {
        tvApplyAmend.setOnClickListener(this);
    }
    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.tv_apply_amend:       //修改申请
                // Builds the extras for the amend screen from the stored response plus the ids
                // read from the intent. reasonList is cast to Serializable to fit the map.
                Map<String,Object> map = new HashMap<>();
                map.put("goodsId",goodsId);
                map.put("orderId",orderId);
                map.put("type",applyType);
                map.put("goodsInfo",entiy.getData().getGoodsInfo());
                map.put("reasonList", (Serializable) entiy.getData().getReasonList());
                map.put("applyInfo",entiy.getData().getApplyInfo());
                jumpActivity(AfterServiceActivity.class,true,map);
                break;
        }
    }
    /**
     *返回Activity是否显示标题
     */
    @Override
    protected boolean isTitleView() {
        return true;
    }
    /**
     *获取初始化参数
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/order/return/apply/info");
        // Every value goes out as a string: the ints are concatenated onto an empty string, so a
        // missing goodsId is sent as "-1".
        jsonObject.put("orderId",""+orderId);
        jsonObject.put("goodsId",""+goodsId);
        jsonObject.put("type",applyType);
        jsonObject.put("applyId",applyId);
        return jsonObject;
    }
    /**
     * 	获取服务器数据
     */
    private void getResult() {
        // The loading dialog is closed on each path: in onFailure, after onResponse whether or not
        // parsing throws, and in the outer catch if building or sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(this.getJSONObject(), new CallResultback() {

                @Override
                public void onFailure(int statusCode) {
                    AfterServiceResultActivity.this.onBaseFailure(statusCode);
                    customProDialog.dismiss();

                }

                @Override
                public void onResponse(String string) {

                    try {
                        System.out.println("查详情========="+string);
                        entiy = fromJosn(string,null,ApplyResultModel.class);
                        // Only code 200 fills the screen. Any other code shows the server's
                        // message as a toast and leaves the views unchanged.
                        if (entiy.code == 200){

                            ApplyResultModel.Data.ApplyInfo applyInfo = entiy.getData().getApplyInfo();
                            final OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo goodsInfo = entiy.getData().getGoodsInfo();

                            // Status chooses the texts: 0 waiting for the seller, 1 approved, 2
                            // waiting for the seller to receive the goods and refund, 3 completed,
                            // 4 refused. Type 0 is a refund, and any other type is treated as
                            // return-and-refund. A status outside 0 to 4 leaves the title and
                            // content as they were.
                            if (applyInfo.getStatus() == 0){            // 等待商家处理（已提交申请）
                                tvApplyTitle.setText("等待商家处理申请");
                                if (applyInfo.getType() == 0){              // 申请类型（0为退款，1为退货）
                                    tvApplyContent.setText("如果商家同意，退款申请将达成并需退款至您的付款账号中。如果商家拒绝，将需要您再次申请退款。");
                                }else {
                                    tvApplyContent.setText("如果商家同意，退货退款申请将达成并需要您退货给商家。如果商家拒绝，将需要您再次申请退货退款。");
                                }
                                tvApplyAmend.setVisibility(View.GONE);
                            }else if (applyInfo.getStatus() == 1){      // 商家审核（申请已通过）

                                tvApplyAmend.setVisibility(View.GONE);
                                // An approved request moves on to ReturnGoodsActivity with the
                                // apply id and the seller's return address. The goods fields below
                                // are still filled before that screen appears.
                                Map<String, Object> map = new HashMap<>();
                                map.put("applyId", applyInfo.getId());
                                map.put("address", entiy.getData().getMallReturnGoodsAddress());
                                jumpActivity(ReturnGoodsActivity.class, true, map);
                            }else if (applyInfo.getStatus() == 2){      // 申请达成（等待（商家）收货放款）
                                tvApplyTitle.setText("等待商家确认收货退款");
                                tvApplyContent.setText("");
                                tvApplyAmend.setVisibility(View.GONE);
                            }else if (applyInfo.getStatus() == 3){      // 退款完成（申请达成）
                                if (applyInfo.getType() == 0)
                                    tvApplyTitle.setText("退款申请成功");
                                else
                                    tvApplyTitle.setText("退货退款申请成功");
                                // For example, a returnAmount of 25.5 shows the line 退款金额：¥25.5
                                // under the refund time, which comes from the request's creation
                                // time string.
                                tvApplyContent.setText("退款时间："+applyInfo.getCreateTimeStr()+"\n" +
                                        "退款金额：¥"+applyInfo.getReturnAmount()+"\n" +
                                        "退款将在48小时内退还到您的支付账户中，请及时查收。");
                                tvApplyAmend.setVisibility(View.GONE);
                            }else if (applyInfo.getStatus() == 4){      // 商家已拒绝（申请关闭）
                                if (applyInfo.getType() == 0) {
                                    tvApplyTitle.setText("商家已拒绝退款申请");
                                    // The seller's handle note is appended only when it is
                                    // non-empty. Otherwise the text ends with the line break.
                                    tvApplyContent.setText("请联系客服热线:010-12345678或在线客服QQ，重新申请退款\n" + (!TextUtils.isEmpty(applyInfo.getHandleNote()) ? applyInfo.getHandleNote() : ""));
                                }else {
                                    tvApplyTitle.setText("商家已拒绝退货退款申请");
                                    tvApplyContent.setText("请联系客服热线:010-12345678或在线客服QQ，重新申请退货退款\n" + (!TextUtils.isEmpty(applyInfo.getHandleNote()) ? applyInfo.getHandleNote() : ""));
                                }
                                tvApplyAmend.setVisibility(View.VISIBLE);
                            }

                            // An empty picture path falls back to the bundled goods_default
                            // drawable. A non-empty path is treated as relative and prefixed with
                            // Config.URL_SERVER.
                            if (TextUtils.isEmpty(goodsInfo.getGoodsPic())) {
                                LGlideUtils.getInstance().displayImage(AfterServiceResultActivity.this,R.drawable.goods_default,ivPic);
                            }
                            else {
                                LGlideUtils.getInstance().displayImage(AfterServiceResultActivity.this,Config.URL_SERVER+goodsInfo.getGoodsPic(),ivPic);
                            }
                            tvName.setText(goodsInfo.getGoodsName());
                            tvPrice.setText("¥"+goodsInfo.getGoodsPrice());
                            tvCount.setText("x"+goodsInfo.getGoodsQuantity());
                            tvOrdersn.setText(goodsInfo.getOrderSn());
                            // Shows the unit price times the count taken from the apply info; for
                            // example, price 10 and count 2 give ¥ 10*2(数量). The total below is
                            // the server's returnAmount, not a product computed here.
                            tvUnitPrice.setText("¥ "+goodsInfo.getGoodsPrice()+"*"+applyInfo.getGoodsCount()+"(数量)");
                            tvAllPrice.setText("¥ "+applyInfo.getReturnAmount());
                        }else {
                            Toast.makeText(AfterServiceResultActivity.this,entiy.message,Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // An exception while parsing or filling views is only printed, and the
                        // screen stays as far as it got.
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Covers failures while building the JSON or starting the task, after which no
            // callback will close the dialog.
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }
}
