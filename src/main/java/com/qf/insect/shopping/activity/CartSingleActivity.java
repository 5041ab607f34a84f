/*
 * Shows the user's shopping cart as a list where rows can be ticked, quantities stepped, and
 * ticked rows deleted or sent to checkout, with the selected count and total kept in the footer.
 * Each server call builds a JSONObject whose "action" names the endpoint and passes it to
 * getDataTokenTask with a callback. Replies are parsed with fromJosn, and code 200 counts as
 * success. Every action reads and rewrites cartInfoList, the same list the adapter renders, so
 * each change is followed by notifyDataSetChanged and, where selection or quantities may change,
 * by countSelect. currentState decides whether the footer shows the checkout bar or the delete
 * bar.
 */
package com.qf.insect.shopping.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.CartAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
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
 * 单独页面的购物车
 */
public class CartSingleActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener,
        CartAdapter.OnCountClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in findViewById; all thirteen bound fields stay null until then.
     */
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
     * The one list the adapter was built with. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<CartInfoModel.Data.CartInfo> cartInfoList;
    private CartAdapter mCartAdapter;

    /**
     * The two footer modes: GOODS_SETTLE shows layoutOrder for checkout, and GOODS_DEL shows
     * layoutDel for deletion.
     */
    private static final int GOODS_SETTLE = 1;  //去结算
    private static final int GOODS_DEL = 2;     //删除商品

    /**
     * Set to GOODS_SETTLE in findViewById, then flipped between the two modes on each tap of the
     * right title button.
     */
    private int currentState;//当前 状态

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_cart);
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Binds the views, sets up the title bar, starts in checkout mode and wires the adapter's item
     * and +/- clicks to this activity before the first load.
     */
    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setViewTitle("购物车");
        setLeftBtn(this);
        setRightText("管理", this);
        currentState = GOODS_SETTLE;
        layoutOrder.setVisibility(View.VISIBLE);
        layoutDel.setVisibility(View.GONE);

        cartInfoList = new ArrayList<>();
        mCartAdapter = new CartAdapter(this, cartInfoList);

        final MyLinearLayoutManager manager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerview.setLayoutManager(manager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        // Adds a gap of R.dimen.y20 above every row, the first row included.
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = (int) getResources().getDimension(R.dimen.y20);
            }
        });

        recyclerview.setAdapter(mCartAdapter);
        mCartAdapter.setOnCountClickListener(this);
        mCartAdapter.setOnItemClickListener(this);

        // Passing true shows the progress dialog; the callback dismisses it and fills
        // cartInfoList.
        getCart(true);
    }

    @Override
    public void setListener() {
        // Pull-to-refresh is on and load-more is off, because getCart sends no paging fields and
        // onLoadMore is empty.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Uses tvDel and tvCommit, so this must run after findViewById has bound them.
        tvDel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            //返回
            case R.id.layout_back:
                finishActivity();
                break;
            //完成--管理
            case R.id.tv_right:
                // Each tap rewrites the right-hand text and swaps which footer is visible. Row
                // selections are left untouched, so they carry over between the two modes.
                if (currentState == GOODS_SETTLE) {
                    currentState = GOODS_DEL;
                    setRightText("完成", this);
                    layoutOrder.setVisibility(View.GONE);
                    layoutDel.setVisibility(View.VISIBLE);

                } else {
                    currentState = GOODS_SETTLE;
                    setRightText("管理", this);
                    layoutOrder.setVisibility(View.VISIBLE);
                    layoutDel.setVisibility(View.GONE);
                }
                break;
            //删除
            case R.id.tv_del:
                // Collects the cart row ids of the ticked rows as strings; when none is ticked,
                // only a toast appears and nothing is sent.
                final List<String> list = new ArrayList<>();
                for (CartInfoModel.Data.CartInfo cartInfo : cartInfoList) {
                    if (cartInfo.isSelect())
                        list.add(cartInfo.getId() + "");
                }
                if (list.size() == 0) {
                    Toast.makeText(this, "请选择商品!", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("确定删除选中商品么?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The ids are joined by LFormat.listToString and sent only after the
                            // user confirms; cancelling just closes the dialog.
                            delGoods(LFormat.listToString(list));
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            //去结算
            case R.id.tv_commit:
                // Each ticked row becomes an OrderGoodsInfo holding its goods id and quantity.
                // Cart ids are collected alongside, skipping any already present, and later travel
                // to the next screen as cartsId.
                final List<OrderGoodsInfo> goodsList = new ArrayList<>();
                final List<String> cartIdList = new ArrayList<>();

                for (CartInfoModel.Data.CartInfo cartInfo : cartInfoList) {
                    if (cartInfo.isSelect()) {
                        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
                        orderGoodsInfo.setGoodsId(cartInfo.getGoodsId());
                        orderGoodsInfo.setGoodsQuantity(cartInfo.getGoodsNum());
                        goodsList.add(orderGoodsInfo);
                        if (!cartIdList.contains(cartInfo.getId() + "")) {
                            cartIdList.add(cartInfo.getId() + "");
                        }
                    }
                }
                // goodsList is empty exactly when no row is ticked. Otherwise it is serialised by
                // Gson and sent together with the joined cart ids.
                if (goodsList.size() == 0) {
                    Toast.makeText(this, "请选择商品!", Toast.LENGTH_SHORT).show();
                } else {
                    //存json:名 goodsList
                    goBuy(new Gson().toJson(goodsList), LFormat.listToString(cartIdList));
                }
                break;
        }
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int index) {
        // A tap flips the row's selected flag, redraws the list and recomputes the footer; this is
        // the only place in the class that changes a row's selection.
        cartInfoList.get(index).setSelect(!cartInfoList.get(index).isSelect());
        mCartAdapter.notifyDataSetChanged();
        countSelect();
    }

    @Override
    public void onAddClick(int index) {
        // The new quantity is computed as getGoodsNum() + 1 before the string join, so a row at 3
        // sends "4". The local count changes only after the server answers 200.
        upDownGoods(index, cartInfoList.get(index).getId() + "", cartInfoList.get(index).getGoodsNum() + 1 + "");
    }

    @Override
    public void onCutClick(int index) {
        // Quantity cannot drop below 1. At 1, n becomes 0 and only a toast appears, with no
        // request; at 3, the request carries "2".
        int n = cartInfoList.get(index).getGoodsNum() - 1;
        if (n <= 0) {
            Toast.makeText(this, "当前数量已为最小值!", Toast.LENGTH_SHORT).show();
        } else {
            upDownGoods(index, cartInfoList.get(index).getId() + "", n + "");
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clears the rows at once so the list is empty while the reload runs; getCart ends the
        // refresh animation on every outcome.
        cartInfoList.clear();
        mCartAdapter.notifyDataSetChanged();
        getCart(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

    }

    /**
     * goodsList is put as a JSON text string, not a nested array, holding what Gson produced in
     * onClick.
     */
    public JSONObject goBuyJSONObject(String json) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "mall/api/order/buy");
        obj.put("goodsList", json);
        return obj;
    }

    /**
     * Asks the server to price the ticked goods. On code 200 the reply is packed into a map and
     * OrderMakeSureActivity is opened; otherwise the server message is shown. The dialog is closed
     * on every path.
     */
    private void goBuy(final String json, final String cartStr) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(goBuyJSONObject(json), new CallResultback() {
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("立即购买=========" + result);
                        OrderMakeSureModel mOrderMakeSureModel = fromJosn(result, null, OrderMakeSureModel.class);
                        if (mOrderMakeSureModel.code == 200) {
                            Map<String, Object> map = new HashMap<>();

                            // addressList and couponInfo are added only when the reply contains
                            // them, so the next screen may find those keys absent. goodsJson and
                            // cartsId carry the request inputs forward.
                            if (mOrderMakeSureModel.getData().getAddressList() != null)
                                map.put("addressList", (Serializable) mOrderMakeSureModel.getData().getAddressList());

                            if (mOrderMakeSureModel.getData().getCouponList() != null)
                                map.put("couponInfo", (Serializable) mOrderMakeSureModel.getData().getCouponList());

                            map.put("goodsInfo", (Serializable) mOrderMakeSureModel.getData().getGoodsList());
                            map.put("goodsJson", json);
                            map.put("cartsId", cartStr);
                            map.put("countMoney", mOrderMakeSureModel.getData().getCountMoney());
                            map.put("user", mOrderMakeSureModel.getData().getUser());
                            jumpActivity(OrderMakeSureActivity.class, true, map);
                        } else {
                            Toast.makeText(CartSingleActivity.this, mOrderMakeSureModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(int status) {
                    onBaseFailure(status);
                    customProDialog.dismiss();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Both values travel as strings, and goodsNum is the absolute new quantity, not a change.
     */
    public JSONObject getUpDownJSONObject(String cartsId, String goodsNum) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "mall/api/user/carts/count");
        obj.put("cartsId", cartsId);
        obj.put("goodsNum", goodsNum);
        return obj;
    }

    /**
     * index names the row to update once the server agrees; the local quantity is parsed back from
     * the same goodsNum string that was sent.
     */
    private void upDownGoods(final int index, String cartsId, final String goodsNum) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getUpDownJSONObject(cartsId, goodsNum), new CallResultback() {
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("+-购物车=========" + result);
                        BaseModel mBaseModel = fromJosn(result, null, BaseModel.class);
                        if (mBaseModel.code == 200) {
                            // Parsing goodsNum back keeps the displayed count equal to what the
                            // server accepted. countSelect then refreshes the total, since price
                            // depends on quantity.
                            cartInfoList.get(index).setGoodsNum(Integer.valueOf(goodsNum));
                            mCartAdapter.notifyDataSetChanged();
                            countSelect();
                        } else {
                            Toast.makeText(CartSingleActivity.this, mBaseModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(int status) {
                    onBaseFailure(status);
                    customProDialog.dismiss();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }


    public JSONObject getDelJSONObject(String cartsIds) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "mall/api/user/delete/carts");
        obj.put("cartsIds", cartsIds);
        return obj;
    }

    /**
     * Deletes the given cart rows on the server, then reloads the whole cart rather than removing
     * rows locally.
     */
    private void delGoods(final String cartsIds) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getDelJSONObject(cartsIds), new CallResultback() {
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("删除购物车=========" + result);
                        BaseModel mBaseModel = fromJosn(result, null, BaseModel.class);
                        if (mBaseModel.code == 200) {
                            cartInfoList.clear();
                            mCartAdapter.notifyDataSetChanged();
                            // Passing false avoids reopening the dialog that is already showing.
                            // getCart closes it when the reload ends, which is why this success
                            // path does not dismiss it.
                            getCart(false);
                        } else {
                            Toast.makeText(CartSingleActivity.this, mBaseModel.message, Toast.LENGTH_SHORT).show();
                            // Dismissed here because no reload follows on this path to close it.
                            customProDialog.dismiss();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int status) {
                    onBaseFailure(status);
                    customProDialog.dismiss();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Names only the list endpoint, with no paging fields, so the whole cart comes back from one
     * request.
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "mall/api/user/carts/list");
        return obj;
    }

    /**
     * isLoading only decides whether the dialog is shown. Every outcome dismisses it and stops
     * both refresh animations, so a pull-to-refresh never stays spinning.
     */
    private void getCart(boolean isLoading) {
        if (isLoading) {
            customProDialog.showProDialog("正在加载");
        }
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("商城购物车=========" + result);
                        CartInfoModel mCartInfoModel = fromJosn(result, null, CartInfoModel.class);
                        if (mCartInfoModel.code == 200) {
                            // Clears again even when the caller already did, so the rows are
                            // always replaced, never appended, whichever caller started the load.
                            cartInfoList.clear();

                            // A missing or empty cartsList leaves the list empty, and countSelect
                            // then shows 已选(0) and ￥0.0.
                            if (mCartInfoModel != null && mCartInfoModel.getData() != null
                                    && mCartInfoModel.getData().getCartsList() != null && mCartInfoModel.getData().getCartsList().size() > 0)
                                cartInfoList.addAll(mCartInfoModel.getData().getCartsList());

                            mCartAdapter.notifyDataSetChanged();
                            countSelect();
                        } else {
                            Toast.makeText(CartSingleActivity.this, mCartInfoModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

                @Override
                public void onFailure(int status) {
                    onBaseFailure(status);
                    customProDialog.dismiss();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Counts selected rows, not units, and sums mall price × quantity. Two selected rows, 12.5 × 2
     * and 3 × 1, give "已选(2)" and "￥28.0"; the sum is rounded to cents, half-up. Both count
     * labels are kept equal.
     */
    private void countSelect() {
        int n = 0;
        double price = 0;
        for (CartInfoModel.Data.CartInfo cartInfo : cartInfoList) {
            if (cartInfo.isSelect()) {
                n++;
                price += cartInfo.getGoodsMallPrice() * cartInfo.getGoodsNum();
            }
        }
        tvCount.setText("已选(" + n + ")");
        tvCountOrder.setText("已选(" + n + ")");
        price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvPrice.setText("￥" + price);
    }
}
