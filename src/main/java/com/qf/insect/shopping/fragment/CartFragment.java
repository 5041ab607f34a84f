/*
 * Shows the user's shopping cart as a list with two footer bars: a settle bar with the selected
 * count and total price, and a delete bar, chosen by the top-right text. Each server call goes
 * through getDataTokenTask with a JSON object whose "action" names the endpoint, and each one
 * shows the progress dialog until its callback dismisses it. The cart rows live in cartInfoList,
 * which the adapter and every handler share. A row tap flips that row's selection. The +/- buttons
 * and delete first change the data on the server, then update or reload the list only when the
 * answer has code 200. countSelect recomputes both footers after each change to the rows.
 */
package com.qf.insect.shopping.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.activity.OrderMakeSureActivity;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.CartAdapter;
import com.qf.insect.shopping.base.BaseFragment;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.CartInfoModel;
import com.qf.insect.shopping.model.OrderGoodsInfo;
import com.qf.insect.shopping.model.OrderMakeSureModel;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for footer clicks, pull-to-refresh, the adapter's quantity
 * buttons and row taps, so every callback reads and writes the same fields.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CartAdapter.OnCountClickListener, BaseRecyclerAdapter.OnItemClickListener {
    private View mView;
    private static final int GOODS_SETTLE = 1;
    private static final int GOODS_DEL = 2;
    /**
     * Holds GOODS_SETTLE while the settle bar is shown and GOODS_DEL while the delete bar is
     * shown. After initView, only the top-right click changes it.
     */
    private int currentState;

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.iv_check)
    ImageView ivCheck;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_del)
    TextView tvDel;
    @Bind(R.id.layout_del)
    RelativeLayout layoutDel;
    @Bind(R.id.iv_check_order)
    ImageView ivCheckOrder;
    @Bind(R.id.tv_count_order)
    TextView tvCountOrder;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.layout_price)
    RelativeLayout layoutPrice;
    @Bind(R.id.tv_fare)
    TextView tvFare;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.layout_order)
    RelativeLayout layoutOrder;

    /**
     * Created in loadData and then only cleared and refilled, never replaced, so the adapter that
     * received it keeps seeing the current rows. The positions the adapter reports are indexes
     * into this list.
     */
    private List<CartInfoModel.Data.CartInfo> cartInfoList;

    private CartAdapter mCartAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.layout_cart, null);
        initView();
        return mView;
    }

    private void initView() {
        // Binding must come first, because every @Bind field stays null until it runs and the
        // lines below use them.
        ButterKnife.bind(this, mView);
        setViewTitle(mView, "购物车");
        // Passes this as the listener. onClick handles the tv_right id to switch between settle
        // and delete modes.
        setRightText(mView, "管理", this);
        currentState = GOODS_SETTLE;
        layoutOrder.setVisibility(View.VISIBLE);
        layoutDel.setVisibility(View.GONE);

        smartRefreshLayout.setEnableLoadMore(false);// 不可加载更多 设置下拉刷新监听器
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        tvDel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // getCart's callback, the click handlers and countSelect all read cartInfoList and
        // mCartAdapter, so this method must have run before any of them.
        cartInfoList = new ArrayList<>();

        mCartAdapter = new CartAdapter(getActivity(), cartInfoList);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getActivity(),
                MyLinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the first included, gets a top gap of the y20 dimension. The other
                // sides of the rect stay zero.
                outRect.top = (int) getResources().getDimension(R.dimen.y20);
            }
        });
        recyclerview.setAdapter(mCartAdapter);

        mCartAdapter.setOnCountClickListener(this);
        mCartAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch on resume happens only when the last visibility hint was true.
        if (isVisibleFrag) {
            getCart(true);
        }
    }

    /**
     * Starts false and holds the latest value passed to setUserVisibleHint.
     */
    private boolean isVisibleFrag = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleFrag = isVisibleToUser;
        // Becoming visible always reloads the cart with the progress dialog. Becoming hidden only
        // records the flag.
        if (isVisibleFrag) {
            getCart(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:// 提交
                // Each selected row becomes one entry of goodsId and quantity. Its cart row id
                // goes into goodsIds once, compared as a string.
                List<OrderGoodsInfo> goodsList = new ArrayList<>();
                List<String> goodsIds = new ArrayList<>();
                for (CartInfoModel.Data.CartInfo info : cartInfoList) {
                    if (info.isSelect()) {
                        OrderGoodsInfo goodsInfo = new OrderGoodsInfo();
                        goodsInfo.setGoodsId(info.getGoodsId());
                        goodsInfo.setGoodsQuantity(info.getGoodsNum());
                        goodsList.add(goodsInfo);
                        if (!goodsIds.contains(info.getId() + "")) {
                            goodsIds.add(info.getId() + "");
                        }
                    }
                }

                // With nothing selected, no request is sent and only a toast is shown.
                if (goodsList.size() == 0) {
                    Toast.makeText(getActivity(), "请选择商品!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The goods are sent as Gson JSON of the list, and the cart row ids as the string
                // LFormat builds from goodsIds.
                goBuy(new Gson().toJson(goodsList), LFormat.listToString(goodsIds));
                break;
            case R.id.tv_del:// 删除

                List<String> delIds = new ArrayList<>();

                for (CartInfoModel.Data.CartInfo info : cartInfoList) {
                    if (info.isSelect()) {
                        delIds.add(info.getId() + "");
                    }
                }

                if (delIds.size() == 0) {
                    Toast.makeText(getActivity(), "请选择商品!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 显示确认是否删除
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定删除选中商品么?");
                // The delete request is sent only from the confirm button. Cancel just closes the
                // dialog and leaves the selections as they are.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        delGoods(LFormat.listToString(delIds));
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_right:// 右上方点击切换删除和结算
                // Switching mode changes only which footer shows and the right-hand text. Row
                // selections are kept, so the same checked rows apply to both settle and delete.
                if (currentState == GOODS_SETTLE) {
                    currentState = GOODS_DEL;
                    setRightText(mView, "完成", this);
                    layoutOrder.setVisibility(View.GONE);
                    layoutDel.setVisibility(View.VISIBLE);
                } else {
                    currentState = GOODS_SETTLE;
                    setRightText(mView, "管理", this);
                    layoutOrder.setVisibility(View.VISIBLE);
                    layoutDel.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {

        // 刷新选择状态
        cartInfoList.get(position).setSelect(!cartInfoList.get(position).isSelect());
        mCartAdapter.notifyDataSetChanged();
        countSelect();
    }

    @Override
    public void onAddClick(int position) {
        // No upper limit is checked here. A row with goodsNum 4 sends "5", and the row shows 5
        // only after the server answers with code 200.
        upDownGoods(position, cartInfoList.get(position).getId() + "", (cartInfoList.get(position).getGoodsNum() + 1) + "");

    }

    @Override
    public void onCutClick(int position) {
        int newCount = cartInfoList.get(position).getGoodsNum() - 1;
        // The smallest quantity is 1. From 1, the new count is 0, so a toast shows and nothing is
        // sent; from 3, the request sends "2".
        if (newCount <= 0) {
            Toast.makeText(getActivity(), "当前数量已为最小值!", Toast.LENGTH_SHORT).show();
        } else {
            upDownGoods(position, cartInfoList.get(position).getId() + "", (cartInfoList.get(position).getGoodsNum() - 1) + "");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Rows are emptied before the request, so the list is blank while it reloads, and
        // getCart(true) shows the dialog again.
        cartInfoList.clear();
        mCartAdapter.notifyDataSetChanged();
        getCart(true);
    }


    /**
     * Builds the body of the buy request. goodsList is already a JSON string, so it is stored as a
     * string value, not as a nested array.
     */
    public JSONObject goBuyJSONObject(String goodsList) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "mall/api/order/buy");
        object.put("goodsList", goodsList);
        return object;
    }

    /**
     * On code 200 the order screen opens with the server's addresses, coupons, goods, total and
     * user, plus the goods JSON and cart id string that were sent. Any other code shows the
     * server's message. The dialog closes on failure, after any response including one that fails
     * to parse, and when building the request throws.
     */
    private void goBuy(final String jsonGoods, final String cartStr) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(goBuyJSONObject(jsonGoods), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("立即购买=========" + response);
                        OrderMakeSureModel model = fromJosn(response, null, OrderMakeSureModel.class);
                        if (model.code == 200) {
                            Map<String, Object> map = new HashMap<>();
                            if (model.getData().getAddressList() != null) {
                                map.put("addressList", (Serializable) model.getData().getAddressList());
                            }
                            if (model.getData().getCouponList() != null) {
                                map.put("couponInfo", (Serializable) model.getData().getCouponList());
                            }
                            // addressList and couponInfo are added only when present, but
                            // goodsInfo is put even when it is null.
                            map.put("goodsInfo", (Serializable) model.getData().getGoodsList());
                            map.put("goodsJson", jsonGoods);
                            map.put("cartsId", cartStr);
                            map.put("countMoney", model.getData().getCountMoney());
                            map.put("user", model.getData().getUser());

                            jumpActivity(OrderMakeSureActivity.class, false, map);

                        } else {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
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
     * Both values are sent as strings. goodsNum is the new absolute quantity, not a step of plus
     * or minus one.
     */
    public JSONObject getUpDownJSONObject(String cartsId, String goodsNum) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "mall/api/user/carts/count");
        object.put("cartsId", cartsId);
        object.put("goodsNum", goodsNum);
        return object;
    }

    /**
     * position is captured when the request starts and used again in the callback to find the row
     * to update.
     */
    private void upDownGoods(final int position, final String cartsId, final String goodsNum) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getUpDownJSONObject(cartsId, goodsNum), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("+-购物车=========" + response);
                        BaseModel model = fromJosn(response, null, BaseModel.class);
                        if (model.code == 200) {
                            // The local count changes only after the server accepts it, by parsing
                            // back the same string that was sent. countSelect then refreshes the
                            // price.
                            cartInfoList.get(position).setGoodsNum(Integer.valueOf(goodsNum));
                            mCartAdapter.notifyDataSetChanged();
                            countSelect();
                        } else {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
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

    public JSONObject getDelJSONObject(String cartsIds) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "mall/api/user/delete/carts");
        object.put("cartsIds", cartsIds);
        return object;
    }

    /**
     * On success the dialog is left open. getCart(false) does not show it again, but getCart's
     * callback dismisses it, so one dialog covers both the delete and the reload. On any other
     * outcome it is dismissed here.
     */
    private void delGoods(final String cartsIds) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getDelJSONObject(cartsIds), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("删除购物车=========" + response);
                        BaseModel model = fromJosn(response, null, BaseModel.class);
                        if (model.code == 200) {

                            // Clearing first makes the deleted rows disappear at once, before the
                            // reload answers.
                            cartInfoList.clear();
                            mCartAdapter.notifyDataSetChanged();
                            getCart(false);

                        } else {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss(); // 失败 关闭对话框
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss(); // 失败 关闭对话框
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }


    /**
     * Used by getCart. The list request needs nothing but the action.
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "mall/api/user/carts/list");
        return object;
    }

    /**
     * isFirst only decides whether the progress dialog is shown. Each path below dismisses the
     * dialog either way, and finishes the refresh and load-more indicators.
     */
    private void getCart(boolean isFirst) {
        if (isFirst) {
            customProDialog.showProDialog("正在加载");
        }
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                    // Both finish calls run on every outcome while the view is there, so the
                    // pull-to-refresh header never stays spinning. The answer may come after
                    // onDestroyView has unbound the view fields.
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onResponse(String response) {

                    try {
                        System.out.println("商城购物车=========" + response);
                        CartInfoModel model = fromJosn(response, null, CartInfoModel.class);
                        if (model.code == 200) {
                            // The list is cleared only on code 200. Any other code keeps the
                            // current rows and shows the server's message.
                            cartInfoList.clear();
                            if (model != null
                                    && model.getData() != null
                                    && model.getData().getCartsList() != null
                                    && model.getData().getCartsList().size() > 0) {

                                // The rows are the newly parsed objects, so their selection flags
                                // come from the parsed data, not from the rows shown before.
                                cartInfoList.addAll(model.getData().getCartsList());
                            }
                            mCartAdapter.notifyDataSetChanged();

                            // Recounting here keeps the footers in step with the new rows. An
                            // empty cart shows "已选(0)" and "￥0.0".
                            countSelect();

                        } else {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                    // The answer may come after onDestroyView has unbound the view fields.
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            });
        } catch (Exception e) {
            // This path runs when building the request or starting the task throws, before any
            // callback.
            e.printStackTrace();
            customProDialog.dismiss();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every view field to null. The null checks in getCart's callbacks test for
        // this.
        ButterKnife.unbind(this);
    }

    /**
     * Count is the number of selected rows, not the total quantity. The price sums goodsMallPrice
     * × goodsNum over selected rows. For example, rows at 12.5×2 and 3.0×1 give "已选(2)" and
     * "￥28.0". The sum is rounded to cents, half-up, and printed with default Java formatting,
     * not a fixed two decimals, e.g. 19.9×3 gives "￥59.7".
     */
    private void countSelect() {
        int count = 0;
        double price = 0.00; // 选中商品合计
        double itemPrice = 0.00; // 单个商品合计

        for (CartInfoModel.Data.CartInfo info : cartInfoList) {
            if (info.isSelect()) {
                count++;
                itemPrice = info.getGoodsMallPrice() * info.getGoodsNum();
                price = price + itemPrice;
            }
        }

        // Both footers get the same count, so either bar shows the current number when the mode
        // switches.
        tvCount.setText("已选(" + count + ")");
        tvCountOrder.setText("已选(" + count + ")");
        price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvPrice.setText("￥" + price);
    }
}
