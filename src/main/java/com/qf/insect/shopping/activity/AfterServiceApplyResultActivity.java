/*
 * Shows the outcome of an after-service request: findViewById reads the order number, request
 * type, item info, count and amount from the intent, picks the waiting message by type and fills
 * the item and amount views. Leaving works the same through the on-screen back control in onClick
 * and the hardware back key in onKeyDown. Both post an EventMain with type "2" on the default
 * EventBus, then move to OrderAllStatusActivity and finish this screen.
 */
package com.qf.insect.shopping.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.utils.LGlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：申请售后结果
 */
public class AfterServiceApplyResultActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Bind(R.id.tv_apply_title)
    TextView tvApplyTitle;
    @Bind(R.id.tv_apply_content)
    TextView tvApplyContent;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_ordersn)
    TextView tvOrdersn;
    @Bind(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @Bind(R.id.tv_all_price)
    TextView tvAllPrice;
    private String orderSn;
    private int type;
    private OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo mGoodsStatusInfo;
    private int goodsCount;
    private double returnAmount;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_after_service_apply_result);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("申请售后");
        if(getIntent() != null){
            orderSn = getIntent().getStringExtra("orderSn");
            // Type defaults to -1, and the check below treats every value but 0 as the
            // return-and-refund case, so a missing extra shows that wording.
            type = getIntent().getIntExtra("type", -1);
            mGoodsStatusInfo = (OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo) getIntent().getSerializableExtra("goodsInfo");
            goodsCount = getIntent().getIntExtra("goodsCount", 0);
            returnAmount = getIntent().getDoubleExtra("returnAmount", 0);
        }
        if(type == 0){//代表退款
            tvApplyTitle.setText("等待商家处理退款申请");
            tvApplyContent.setText("如果商家同意，退款申请将达成并需退款至您的付款账号中\n如果商家拒绝，将需要您再次申请退款。");
        }else {
            tvApplyTitle.setText("等待商家处理退货退款申请");
            tvApplyContent.setText("如果商家同意，退货退款申请将达成并需要您退货给商家\n如果商家拒绝，将需要您再次申请退货退款。");
        }

        /******填充商品信息**************/
        if(TextUtils.isEmpty(mGoodsStatusInfo.getGoodsPic())){
            LGlideUtils.getInstance().displayImage(this, R.drawable.goods_default, ivPic);
        }else {
            LGlideUtils.getInstance().displayImage(this, Config.URL_SERVER + mGoodsStatusInfo.getGoodsPic(), ivPic);
        }
        tvName.setText(mGoodsStatusInfo.getGoodsName());
        tvPrice.setText("¥" + mGoodsStatusInfo.getGoodsPrice());
        // tvCount shows the item's own quantity, while the unit-price line uses the goodsCount
        // extra; with price 12.5 and goodsCount 2 that line reads '¥ 12.5*2(数量)'.
        tvCount.setText("x" + mGoodsStatusInfo.getGoodsQuantity());
        tvOrdersn.setText(orderSn);
        tvUnitPrice.setText("¥ " + mGoodsStatusInfo.getGoodsPrice() + "*" + goodsCount + "(数量)");
        // returnAmount is a double, so the default 0 prints as '¥ 0.0'.
        tvAllPrice.setText("¥ " + returnAmount);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                // The event is posted before jumpActivityAndFinish, so it is sent while this
                // screen is still open.
                EventMain<String> eventMain = new EventMain<>();
                eventMain.setType("2");
                EventBus.getDefault().post(eventMain);
                jumpActivityAndFinish(OrderAllStatusActivity.class);
                break;
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        return new JSONObject();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            EventMain<String> eventMain = new EventMain<>();
            eventMain.setType("2");
            EventBus.getDefault().post(eventMain);
            jumpActivityAndFinish(OrderAllStatusActivity.class);
            // Returning true consumes the back key, so super.onKeyDown does not run its default
            // back handling; other keys fall through to it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
