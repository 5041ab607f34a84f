/*
 * Shows the user's orders in a list filtered by five tabs, and lets each order be opened, paid,
 * cancelled, confirmed as received, or sent to after-sales. Tapping a tab highlights it, clears
 * the list, sets the status filter and calls getOrderList, which builds its request in
 * getJSONObject and refills the shared orderStatusInfoList that the adapter and the item
 * decoration both read. The cancel and confirm actions post their own request and, on success,
 * reload the list with the dialog still showing. An event of type "2" also triggers a reload; the
 * activity subscribes in findViewById and unsubscribes in onDestroy.
 */
package com.qf.insect.shopping.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.OrderAllStatusAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's four callback interfaces. Each callback receives a list position and
 * reads the order from orderStatusInfoList, so positions must refer to the list as last loaded.
 */
public class OrderAllStatusActivity extends BaseFragmentActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, OrderAllStatusAdapter.OnChildItemClickListener, OrderAllStatusAdapter.OnOrderOpertionClickListener, OrderAllStatusAdapter.OnApplyOrderClickListener {

    /**
     * Each tab is a layout holding a label and an underline view; the selected tab gets a red
     * label and a visible underline.
     */
    @Bind(R.id.tv_all_order)
    TextView tvAllOrder;
    @Bind(R.id.view_all_order)
    View viewAllOrder;
    @Bind(R.id.layout_all_order)
    RelativeLayout layoutAllOrder;
    @Bind(R.id.tv_status0)
    TextView tvStatus0;
    @Bind(R.id.view_status0)
    View viewStatus0;
    @Bind(R.id.layout_status0)
    RelativeLayout layoutStatus0;
    @Bind(R.id.tv_status1)
    TextView tvStatus1;
    @Bind(R.id.view_status1)
    View viewStatus1;
    @Bind(R.id.layout_status1)
    RelativeLayout layoutStatus1;
    @Bind(R.id.tv_status2)
    TextView tvStatus2;
    @Bind(R.id.view_status2)
    View viewStatus2;
    @Bind(R.id.layout_status2)
    RelativeLayout layoutStatus2;
    @Bind(R.id.tv_status3)
    TextView tvStatus3;
    @Bind(R.id.view_status3)
    View viewStatus3;
    @Bind(R.id.layout_status3)
    RelativeLayout layoutStatus3;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Backing list owned by this activity and handed to the adapter. It is cleared and refilled in
     * place and never replaced, so the adapter keeps seeing the same list.
     */
    private List<OrderStatusModel.Data.OrderStatusInfo> orderStatusInfoList;
    private OrderAllStatusAdapter mOrderAllStatusAdapter;
    /**
     * Filter sent to the server: empty means all orders (no status key is sent); otherwise it is
     * one of "0", "1", "2" or "6", set by the tab handlers.
     */
    private String status;
    /**
     * Intent extras read once at start; a nonzero value only changes the label of the first or
     * second status tab.
     */
    private int status0;
    private int status1;

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_all_status);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Views must be bound before anything below touches them. The adapter created here is
        // needed by setListener, so this method has to run before it.
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("我的订单");
        EventBus.getDefault().register(this);

        // Missing extras default to 0, which keeps the layout's own tab labels.
        if (getIntent() != null) {
            status0 = getIntent().getIntExtra("status0", 0);
            status1 = getIntent().getIntExtra("status1", 0);
        }

        if (status0 != 0) {
            tvStatus0.setText("待付款");
        }
        if (status1 != 0) {
            tvStatus1.setText("待发货");
        }

        // Starts with every tab grey, then marks the all-orders tab as selected to match the empty
        // status set below.
        statusViewInit();
        tvAllOrder.setTextColor(getResources().getColor(R.color.red));
        viewAllOrder.setVisibility(View.VISIBLE);

        orderStatusInfoList = new ArrayList<>();
        mOrderAllStatusAdapter = new OrderAllStatusAdapter(this, orderStatusInfoList);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        // Adds a y20 gap under every row except the last: with three orders, positions 0 and 1 get
        // the gap and position 2 gets 0. The check reads orderStatusInfoList, so it relies on the
        // list and the adapter count matching.
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = (int) getResources().getDimension(R.dimen.y20);
                if (parent.getChildLayoutPosition(view) == orderStatusInfoList.size() - 1) {
                    outRect.bottom = 0;
                }
            }
        });
        recyclerview.setAdapter(mOrderAllStatusAdapter);
        // An empty status loads every order on first open, with the loading dialog shown.
        status = "";
        getOrderList(true);
    }

    @Override
    public void setListener() {
        layoutAllOrder.setOnClickListener(this);
        layoutStatus0.setOnClickListener(this);
        layoutStatus1.setOnClickListener(this);
        layoutStatus2.setOnClickListener(this);
        layoutStatus3.setOnClickListener(this);

        mOrderAllStatusAdapter.setOnItemClickListener(this);
        mOrderAllStatusAdapter.setOnChildItemClickListener(this);
        mOrderAllStatusAdapter.setOnOrderOpertionClickListener(this);
        mOrderAllStatusAdapter.setOnApplyOrderClickListener(this);
    }

    @Override
    public void onApplyOrder(int position, int goodsPosition) {
        // Status 6 with an applyId already set opens the result page for that existing request,
        // passing goodsId, orderId, type and applyId. Any other case opens the application form,
        // passing the goods entry instead of applyId.
        if (orderStatusInfoList.get(position).getStatus() == 6 && orderStatusInfoList.get(position).getGoodsList().get(goodsPosition).getApplyId() != null) {//跳转到售后申请处理结果页面
            Map<String, Object> map = new HashMap<>();
            map.put("goodsId", orderStatusInfoList.get(position).getGoodsList().get(goodsPosition).getGoodsId());
            map.put("orderId", orderStatusInfoList.get(position).getId());
            map.put("type", orderStatusInfoList.get(position).getGoodsList().get(goodsPosition).getApplyType());
            map.put("applyId", orderStatusInfoList.get(position).getGoodsList().get(goodsPosition).getApplyId());
            jumpActivity(AfterServiceResultActivity.class, false, map);
        } else {  // 申请售后服务
            Map<String, Object> map = new HashMap<>();
            map.put("goodsId", orderStatusInfoList.get(position).getGoodsList().get(goodsPosition).getGoodsId());
            map.put("orderId", orderStatusInfoList.get(position).getId());
            map.put("type", orderStatusInfoList.get(position).getGoodsList().get(goodsPosition).getApplyType());
            // The goods entry is cast to Serializable to go into the map; a type that does not
            // implement it throws ClassCastException here.
            map.put("goodsInfo", (Serializable) orderStatusInfoList.get(position).getGoodsList().get(goodsPosition));
            jumpActivity(AfterServiceActivity.class, false, map);
        }
    }

    @Override
    public void onOrderCancle(int position) {
        // The id is appended to an empty string to make the String that the request builder takes.
        orderCancle(orderStatusInfoList.get(position).getId() + "");
    }

    @Override
    public void onOrderToPay(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderStatusInfoList.get(position).getId());
        jumpActivity(OrderPayActivity.class, false, map);
    }

    @Override
    public void onOrderSure(int position) {
        orderMakeSure(orderStatusInfoList.get(position).getId() + "");
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderStatusInfoList.get(position).getId());
        jumpActivity(OrderDetailActivity.class, false, map);
    }

    @Override
    public void onChildItemClick(int position, int goodsPosition) {
        // Same target as a row tap: only the order id is passed, and goodsPosition is not used.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderStatusInfoList.get(position).getId());
        jumpActivity(OrderDetailActivity.class, false, map);
    }

    /**
     * Runs on the main thread because it clears the adapter's list and notifies the adapter. Type
     * "2" is the only event acted on, and it reloads the current filter with the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMain event){
        if (event.getType().equals("2")){
            dataInit();
            getOrderList(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            // Each tab case follows the same order: reset all tabs, highlight this one, clear the
            // old rows so they do not show under the new tab, set the filter, then reload.
            case R.id.layout_all_order://全部订单
                statusViewInit();
                tvAllOrder.setTextColor(getResources().getColor(R.color.red));
                viewAllOrder.setVisibility(View.VISIBLE);

                dataInit();
                status = "";
                getOrderList(true);
                break;
            case R.id.layout_status0://待付款
                statusViewInit();
                tvStatus0.setTextColor(getResources().getColor(R.color.red));
                viewStatus0.setVisibility(View.VISIBLE);

                dataInit();
                status = "0";
                getOrderList(true);
                break;
            case R.id.layout_status1://待发货
                statusViewInit();
                tvStatus1.setTextColor(getResources().getColor(R.color.red));
                viewStatus1.setVisibility(View.VISIBLE);

                dataInit();
                status = "1";
                getOrderList(true);
                break;
            case R.id.layout_status2:
                statusViewInit();
                tvStatus2.setTextColor(getResources().getColor(R.color.red));
                viewStatus2.setVisibility(View.VISIBLE);

                dataInit();
                status = "2";
                getOrderList(true);
                break;
            // The fourth status tab filters on "6", the same status that onApplyOrder checks for
            // an existing after-sales record.
            case R.id.layout_status3:
                statusViewInit();
                tvStatus3.setTextColor(getResources().getColor(R.color.red));
                viewStatus3.setVisibility(View.VISIBLE);

                dataInit();
                status = "6";
                getOrderList(true);
                break;
        }
    }

    /**
     * *************************获取订单信息网络请求****************************
     */

    @Override
    public JSONObject getJSONObject() throws JSONException {
        // Builds the list request. The status key is left out when status is empty so the server
        // returns all orders; the pending-payment tab, for example, sends status "0".
        JSONObject obj = new JSONObject();
        obj.put("action", "mall/api/order/list");
        if (!TextUtils.isEmpty(status)) {
            obj.put("status", status);
        }
        return obj;
    }

    /**
     * isShowDialog is false after a cancel or confirm, because that action's dialog is already
     * showing. Either way, this call dismisses the dialog when the request finishes or fails.
     */
    private void getOrderList(final boolean isShowDialog) {
        if (isShowDialog) {
            customProDialog.showProDialog("正在加载");
        }
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("我的订单========="+result);
                        // On code 200 the list is cleared and refilled; null data, a null list or
                        // an empty list leaves it empty, and the adapter is notified either way.
                        // Any other code keeps the current rows and shows the server message.
                        OrderStatusModel model = fromJosn(result, null, OrderStatusModel.class);
                        if (model.code == 200) {
                            orderStatusInfoList.clear();
                            if(model.getData() != null && model.getData().getOrderList() != null && model.getData().getOrderList().size() > 0){
                                orderStatusInfoList.addAll(model.getData().getOrderList());
                            }
                            mOrderAllStatusAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(OrderAllStatusActivity.this, model.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissed after both the success and the error branches, and also after a
                    // caught exception.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Reached if building or starting the request throws; no callback will run then, so
            // the dialog is dismissed here.
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * *************************取消订单网络请求****************************
     */

    public JSONObject getCancleOrderJSONObject(String orderId) throws JSONException {
        // Request body for closing an order; orderId is sent as a string.
        JSONObject obj = new JSONObject();
        obj.put("action", "mall/api/order/close");
        obj.put("orderId", orderId);
        return obj;
    }

    private void orderCancle(String orderId) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getCancleOrderJSONObject(orderId), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("取消订单========="+result);
                        BaseModel model = fromJosn(result, null, BaseModel.class);
                        // On success the dialog is left open: the list is cleared and reloaded
                        // without showing the dialog again, and that reload dismisses it. Only
                        // failures dismiss it here.
                        if (model.code == 200) {
                            dataInit();
                            getOrderList(false);
                            Toast.makeText(OrderAllStatusActivity.this, model.message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderAllStatusActivity.this, model.message, Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * *************************确认收货网络请求****************************
     */

    public JSONObject getMakeSureJSONObject(String orderId) throws JSONException {
        // Request body for marking an order as received, the same shape as the cancel request.
        JSONObject obj = new JSONObject();
        obj.put("action", "mall/api/order/receive");
        obj.put("orderId", orderId);
        return obj;
    }

    private void orderMakeSure(String orderId) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getMakeSureJSONObject(orderId), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("确认收货========="+result);
                        BaseModel model = fromJosn(result, null, BaseModel.class);
                        // Same success path as cancelling: clear, reload with the dialog still up,
                        // and let the reload dismiss it.
                        if (model.code == 200) {
                            dataInit();
                            getOrderList(false);
                            Toast.makeText(OrderAllStatusActivity.this, model.message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderAllStatusActivity.this, model.message, Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Resets all five tabs to the unselected look (#777777 label, underline gone); callers then
     * highlight exactly one tab.
     */
    private void statusViewInit() {
        tvAllOrder.setTextColor(Color.parseColor("#777777"));
        viewAllOrder.setVisibility(View.GONE);
        tvStatus0.setTextColor(Color.parseColor("#777777"));
        viewStatus0.setVisibility(View.GONE);
        tvStatus1.setTextColor(Color.parseColor("#777777"));
        viewStatus1.setVisibility(View.GONE);
        tvStatus2.setTextColor(Color.parseColor("#777777"));
        viewStatus2.setVisibility(View.GONE);
        tvStatus3.setTextColor(Color.parseColor("#777777"));
        viewStatus3.setVisibility(View.GONE);
    }

    /**
     * Empties the list and notifies the adapter at once, so stale rows vanish while the next
     * request is pending.
     */
    private void dataInit() {
        orderStatusInfoList.clear();
        mOrderAllStatusAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed to finishActivity, the same call the
        // layout_back case makes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, pairing with the register call in findViewById, so no further
        // events reach a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
