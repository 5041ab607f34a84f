/*
 * Shows one order. The order id comes from the launching intent and is posted with action
 * mall/api/order/info; the reply then fills the progress view, receiver, delivery, price and time
 * text views, and the goods list. findViewById binds the views first and then starts the request,
 * so the response callback can write into them. goodsStatusInfoList is one list instance shared
 * with the adapter: each successful reply clears and refills it, and a later reply only notifies
 * the existing adapter.
 */
package com.qf.insect.shopping.activity;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.OrderGoodsInfoAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.OrderDetailModel;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;
import com.qf.insect.shopping.weight.OrderDetailShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详细状态
 */
public class OrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Stays 0 when the intent carries no orderId extra, and 0 is then sent to the server as is.
     */
    private int orderId;
    @Bind(R.id.order_detail_show_view)
    OrderDetailShowView orderDetailShowView;       //流程显示view
    @Bind(R.id.tv_name)
    TextView tvName;                               //姓名
    @Bind(R.id.tv_phone)
    TextView tvPhone;                              //手机号
    @Bind(R.id.tv_adress)
    TextView tvAdress;                             //地址
    @Bind(R.id.tv_delivery)
    TextView tvDelivery;                           //物流单号
    @Bind(R.id.tv_delivery_company)
    TextView tvDeliveryCompany;                    //物流公司
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;                     //商品列表
    @Bind(R.id.tv_goods_all_price)
    TextView tvGoodsAllPrice;                      //商品总金额
    @Bind(R.id.tv_coupon_price)
    TextView tvCouponPrice;                        //优惠金额
    @Bind(R.id.tv_freight_price)
    TextView tvFreightPrice;                       //运费
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;                           //实付款
    @Bind(R.id.tv_pay_amount_price)
    TextView tvPayAmountPrice;                     //实付款
    @Bind(R.id.tv_order_sn)
    TextView tvOrderSn;                            //订单号
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;                         //创建时间
    @Bind(R.id.tv_pay_time)
    TextView tvPayTime;                            //支付时间
    @Bind(R.id.tv_send_time)
    TextView tvSendTime;                           //发货时间
    @Bind(R.id.tv_over_time)
    TextView tvOverTime;                           //完成时间

    /**
     * Created once in findViewById and handed to the adapter, so it must be changed in place
     * rather than replaced.
     */
    private List <OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> goodsStatusInfoList;
    /**
     * Stays null until the first reply with at least one goods item; after that it is reused.
     */
    private OrderGoodsInfoAdapter mOrderGoodsInfoAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_detail);
        // Registers this screen with the application-wide activity list kept by MyApplication.
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Must run before getOrderDetail, because the response callback writes into the bound
        // fields.
        ButterKnife.bind(this);
        // Passes this activity as the back button's listener, which onClick handles through
        // layout_back.
        setLeftBtn(this);
        setViewTitle("订单详情");
        if (getIntent() != null) {
            orderId = getIntent().getIntExtra("orderId", 0);
        }
        // Created before the request starts, so the callback's clear() always has a list to work
        // on.
        goodsStatusInfoList = new ArrayList <>();
        //请求订单详情信息
        getOrderDetail();
    }

    @Override
    public void setListener() {

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();

                break;

            default:
                break;
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/order/info");
        jsonObject.put("orderId", orderId);
        return jsonObject;
    }

    private void getOrderDetail() {
        // Every path below dismisses this dialog: the failure callback, the end of onResponse even
        // after a caught exception, and the outer catch when the request cannot be started.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();

                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("订单详情=========" + result);
                        // If parsing throws or yields null, the catch below absorbs it and the
                        // dialog is still dismissed.
                        OrderDetailModel orderDetailModel = fromJosn(result, null, OrderDetailModel.class);
                        if (orderDetailModel.code == 200) {
                            if (orderDetailModel.getData() != null && orderDetailModel.getData().getOrder() != null) {
                                OrderDetailModel.Data.OrderDetail order = orderDetailModel.getData().getOrder();
                                // Shifts the server status up by one for the progress view: 0→1,
                                // 1→2, 2→3. Any other value, for example 3 or −1, shows the last
                                // step, 4.
                                switch (order.getStatus()) {
                                    case 0:
                                        orderDetailShowView.setStatus(1);
                                        break;
                                    case 1:
                                        orderDetailShowView.setStatus(2);

                                        break;
                                    case 2:
                                        orderDetailShowView.setStatus(3);

                                        break;
                                    default:
                                        orderDetailShowView.setStatus(4);

                                        break;
                                }
                                tvName.setText(order.getReceiverName());
                                tvPhone.setText(order.getReceiverPhone());
                                // Province, city, region and detail address are joined with no
                                // separator.
                                tvAdress.setText(order.getReceiverProvince() + order.getReceiverCity() + order.getReceiverRegion() + order.getReceiverDetailAddress());
                                // Empty or null delivery values leave only the label, for example
                                // "物流单号 : ".
                                tvDelivery.setText("物流单号 : " + (TextUtils.isEmpty(order.getDeliverySn()) ? "" : order.getDeliverySn()));
                                tvDeliveryCompany.setText("物流公司 : " + (TextUtils.isEmpty(order.getDeliveryCompany()) ? "" : order.getDeliveryCompany()));
                                tvGoodsAllPrice.setText("￥ " + order.getTotalAmount());
                                // A zero integration amount shows as "- 0.00". Any other amount is
                                // shown as returned, for example "- 5.5".
                                tvCouponPrice.setText("- " + (order.getIntegrationAmount() == 0 ? "0.00" : order.getIntegrationAmount()));
                                tvFreightPrice.setText("+ ￥ " + order.getFreightAmount());
                                tvPayPrice.setText("￥ " + order.getPayAmount());
                                // Both pay views show the same payAmount.
                                tvPayAmountPrice.setText("￥ " + order.getPayAmount());
                                tvOrderSn.setText(order.getOrderSn());
                                tvCreateTime.setText(order.getCreateTimeStr());
                                // Times not yet reached, such as payment on an unpaid order, show
                                // blank.
                                tvPayTime.setText(TextUtils.isEmpty(order.getPaymentTimeStr()) ? "" : order.getPaymentTimeStr());
                                tvSendTime.setText(TextUtils.isEmpty(order.getDeliveryTimeStr()) ? "" : order.getDeliveryTimeStr());
                                tvOverTime.setText(TextUtils.isEmpty(order.getReceiveTimeStr()) ? "" : order.getReceiveTimeStr());
                            }
                            // Cleared on every successful reply before the goods list is refilled.
                            goodsStatusInfoList.clear();
                            if (orderDetailModel.getData() != null && orderDetailModel.getData().getGoodsList() != null && orderDetailModel.getData().getGoodsList().size() > 0) {
                                goodsStatusInfoList.addAll(orderDetailModel.getData().getGoodsList());
                                // The first non-empty reply sets up the recycler. Later replies
                                // have already refilled the shared list and only notify the
                                // adapter.
                                if (mOrderGoodsInfoAdapter == null) {
                                    mOrderGoodsInfoAdapter = new OrderGoodsInfoAdapter(OrderDetailActivity.this, goodsStatusInfoList, 0);
                                    MyLinearLayoutManager manager = new MyLinearLayoutManager(OrderDetailActivity.this, LinearLayoutManager.VERTICAL, false);
                                    recyclerview.setLayoutManager(manager);
                                    // The list takes no part in nested scrolling, and
                                    // setFocusable(false) stops it taking focus.
                                    recyclerview.setNestedScrollingEnabled(false);
                                    recyclerview.setHasFixedSize(true);
                                    recyclerview.setFocusable(false);
                                    recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
                                        @Override
                                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                            // Adds the y35 dimension as bottom spacing under every
                                            // item, the last one included.
                                            outRect.bottom = (int) getResources().getDimension(R.dimen.y35);
                                        }
                                    });
                                    recyclerview.setAdapter(mOrderGoodsInfoAdapter);
                                } else {
                                    mOrderGoodsInfoAdapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            // A code other than 200 shows the server's message and leaves the
                            // views unchanged.
                            Toast.makeText(OrderDetailActivity.this, orderDetailModel.message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Reached when the request body cannot be built or the task fails to start. No
            // callback will run then, so the dialog is dismissed here.
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }
}
