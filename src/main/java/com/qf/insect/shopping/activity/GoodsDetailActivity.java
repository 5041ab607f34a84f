/*
 * Shows one shop item: a looping photo banner, price, name, collect state, services, and a
 * three-tab bottom pager with an intro page, a FAQ page and a two-column recommendation grid.
 * findViewById reads goodsId from the intent, builds the bottom pager and calls getGoodsDetail,
 * whose reply fills the header, banner and service rows. The collect, cart and buy actions post
 * small JSON bodies keyed by goodsId through getDataTokenTask and update the views in their
 * callbacks. Each such call opens customProDialog and closes it on failure, on response or on a
 * thrown exception; for the two web tabs, JsObject closes it when the page reports its height. The
 * banner loop shares currentPosition and isLoop between a Handler runnable, a touch listener and a
 * page-change listener.
 */
package com.qf.insect.shopping.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.MainRecomendGoodsAdapter;
import com.qf.insect.shopping.adapter.MainViewPagerAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.AddCartModel;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.GoodsDetailModel;
import com.qf.insect.shopping.model.GoodsInfo;
import com.qf.insect.shopping.model.GoodsRecModel;
import com.qf.insect.shopping.model.LocationInfo;
import com.qf.insect.shopping.model.OrderGoodsInfo;
import com.qf.insect.shopping.model.OrderMakeSureModel;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.LGlideUtils;
import com.qf.insect.shopping.utils.MyGridLayoutManager;
import com.qf.insect.shopping.weight.MyViewPager;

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

/*
商品详情
 */
public class GoodsDetailActivity extends BaseFragmentActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {


    /**
     * These fields are filled by ButterKnife.bind in findViewById from the matching layout ids,
     * and none may be read before that call.
     */
    @Bind(R.id.layout_banner_show)
    RelativeLayout layoutBannerShow;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.layout_point)
    LinearLayout layoutPoint;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_goods_synopsis)
    TextView tvGoodsSynopsis;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.layout_collect)
    RelativeLayout layoutCollect;
    @Bind(R.id.tv_Spec)
    TextView tvSpec;
    @Bind(R.id.tv_loc)
    TextView tvLoc;
    @Bind(R.id.iv_service1)
    ImageView ivService1;
    @Bind(R.id.tv_service1)
    TextView tvService1;
    @Bind(R.id.layout_service1)
    RelativeLayout layoutService1;
    @Bind(R.id.iv_service2)
    ImageView ivService2;
    @Bind(R.id.tv_service2)
    TextView tvService2;
    @Bind(R.id.layout_service2)
    RelativeLayout layoutService2;
    @Bind(R.id.layout_service)
    RelativeLayout layoutService;
    @Bind(R.id.bottom_viewpager)
    MyViewPager bottomViewpager;
    @Bind(R.id.tv_goods_intro)
    TextView tvGoodsIntro;
    @Bind(R.id.view_goods_intro)
    View viewGoodsIntro;
    @Bind(R.id.layout_goods_intro)
    RelativeLayout layoutGoodsIntro;
    @Bind(R.id.tv_faq)
    TextView tvFaq;
    @Bind(R.id.view_faq)
    View viewFaq;
    @Bind(R.id.layout_faq)
    RelativeLayout layoutFaq;
    @Bind(R.id.tv_recommend)
    TextView tvRecommend;
    @Bind(R.id.view_recommend)
    View viewRecommend;
    @Bind(R.id.layout_recommend)
    RelativeLayout layoutRecommend;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tv_point)
    TextView tvPoint;
    @Bind(R.id.tv_add_cart)
    TextView tvAddCart;
    @Bind(R.id.tv_gobuy)
    TextView tvGobuy;
    @Bind(R.id.layout_to_cart)
    RelativeLayout layoutToCart;

    /**
     * Index of the banner page on screen. It starts at 1 because page 0 holds a copy of the last
     * photo; both the runnable and the page listener move it.
     */
    private int currentPosition = 1;

    /**
     * Delay in milliseconds between automatic banner steps, passed to postDelayed.
     */
    private final int INTERVAL = 3000;
    /**
     * True while mRunnable is meant to be posted. startLoop acts only when it is false and
     * stopLoop only when it is true, so the flag must track the Handler queue.
     */
    private boolean isLoop;
    /**
     * Id of the goods on show, sent in the detail, collect and cart requests. It comes from the
     * intent extra and is replaced when a recommended item is clicked.
     */
    private String goodsId;


    private RecyclerView recommendRecyclerView;
    private MainRecomendGoodsAdapter mMainRecomendGoodsAdapter;
    /**
     * The adapter is built over this same list object, so refills must happen in place with clear
     * and addAll rather than by assigning a new list.
     */
    private List<GoodsInfo> goodsInfoRecomendLists;
    /**
     * The last recommend answer; OnItemClickListener acts only while it holds data.
     */
    private GoodsRecModel entiy;


    /**
     * Services of the current goods, cleared and refilled on each detail reply; both the two
     * header rows and the service dialog read it.
     */
    private List<GoodsDetailModel.Data.ServiceInfo> serviceInfoList;
    private WebView webViewGoodsIntro;
    private WebView webViewFAQ;
    /**
     * Banner pages, two more than the photos: a copy of the last photo in front and a copy of the
     * first at the end.
     */
    private List<ImageView> views;
    private MainViewPagerAdapter mMainViewPagerAdapter;
    /**
     * Mirrors the server's collect flag and decides whether a tap on the collect area adds or
     * deletes. It changes only on a 200 reply.
     */
    private boolean isCollect;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_detail);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        // Must run first, because the bound fields used below are null until it does.
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; onMessageEvent receives the location events.
        EventBus.getDefault().register(this);
        setLeftBtn(this);
        if (getIntent() != null) {
            // If the extra is absent, goodsId stays null.
            goodsId = getIntent().getStringExtra("goodsId");
        }
        serviceInfoList = new ArrayList<>();
        // Must exist before bottomViewPageInit, which clears it and adds the three bottom pages.
        bottomViews = new ArrayList<>();
        /**
         * 设置banner 宽，高度
         */
        ViewGroup.LayoutParams params = layoutBannerShow.getLayoutParams();
        // Makes the banner square, with its height equal to the screen width in pixels; a 1080 px
        // wide screen gives a 1080 by 1080 banner.
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = params.width;
        layoutBannerShow.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvPoint.getLayoutParams();
        // Negative margins pull the cart-count badge left and up. It stays hidden until a count
        // above zero arrives.
        params2.leftMargin = (int) -(getResources().getDimension(R.dimen.x32));
        params2.topMargin = (int) -(getResources().getDimension(R.dimen.y10));
        tvPoint.setLayoutParams(params2);
        tvPoint.setVisibility(View.GONE);
        //加载 商品介绍、常见问题两个webview和推荐商品列表
        bottomViewPageInit();
        // bottomViewPageInit creates webViewGoodsIntro, so it must run before this load. The intro
        // is page 0 of the bottom pager, the tab shown first.
        webViewGoodsIntro.loadUrl(Config.BASE_URL + "mall/goods/intro?goodsId=" + goodsId);

        getGoodsDetail();

    }

    private List<View> bottomViews;

    @Override
    public void setListener() {
        // Only these eight views are wired here; grid clicks come through the adapter listener
        // that bottomViewPageInit sets.
        layoutCollect.setOnClickListener(this);
        layoutService.setOnClickListener(this);
        layoutGoodsIntro.setOnClickListener(this);
        layoutFaq.setOnClickListener(this);
        layoutRecommend.setOnClickListener(this);

        tvAddCart.setOnClickListener(this);
        tvGobuy.setOnClickListener(this);
        layoutToCart.setOnClickListener(this);
    }

    /**
     * 推荐商品点击过后，重新获取
     *
     * @param adapter
     * @param position
     */
    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        // position indexes goodsInfoRecomendLists, the list the adapter shows; an empty reload
        // leaves it as it was. Changing goodsId means later collect, cart and buy actions apply
        // to the newly shown goods.
        if (entiy != null && entiy.getData() != null) {
            goodsId = goodsInfoRecomendLists.get(position).getId() + "";
            // Reloads header, banner, services and collect state for the new id; the bottom tabs
            // keep whatever they last showed.
            getGoodsDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.layout_collect:
                // Toggles from the last known state: a goods not collected is added, a collected
                // one is deleted.
                if (!isCollect) {
                    addCollect();
                } else {
                    delCollect();
                }
                break;
            case R.id.layout_service:
                // With no services, a toast replaces the dialog and onClick returns.
                if (serviceInfoList.size() == 0) {
                    Toast.makeText(this, "暂无服务!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String content = "";
                // Numbers each service from 1, with a newline between entries but not after the
                // last; services A and B give "1.A\n2.B". j always equals i + 1.
                for (int i = 0, j = 0; i < serviceInfoList.size(); i++) {
                    j++;
                    if (i == serviceInfoList.size() - 1) {
                        content += (j + "." + serviceInfoList.get(i).getServiceName());
                    } else {
                        content += (j + "." + serviceInfoList.get(i).getServiceName() + "\n");
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("服务");
                builder.setMessage(content);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            // Each tab click resets all three tabs, highlights one and shows its pager page
            // without animation. Pages 0, 1 and 2 follow the order in which bottomViewPageInit
            // adds them.
            case R.id.layout_goods_intro:
                // JsObject.getContent closes this dialog once the reloaded page reports its
                // height.
                customProDialog.showProDialog("正在加载");
                bottomViewInit();
                tvGoodsIntro.setTextColor(Color.parseColor("#e90000"));
                viewGoodsIntro.setVisibility(View.VISIBLE);
                bottomViewpager.setCurrentItem(0, false);
                // The intro reloads on every tab click with the current goodsId, so it follows a
                // goods change made from the grid.
                webViewGoodsIntro.loadUrl(Config.BASE_URL + "mall/goods/intro?goodsId=" + goodsId);
                break;
            case R.id.layout_faq:
                customProDialog.showProDialog("正在加载");
                bottomViewInit();
                tvFaq.setTextColor(Color.parseColor("#e90000"));
                viewFaq.setVisibility(View.VISIBLE);
                bottomViewpager.setCurrentItem(1, false);
                // The FAQ URL carries no goods id, so every item loads the same page.
                webViewFAQ.loadUrl(Config.BASE_URL + "mall/goods/common/question");
                break;
            case R.id.layout_recommend:
                bottomViewInit();
                tvRecommend.setTextColor(Color.parseColor("#e90000"));
                viewRecommend.setVisibility(View.VISIBLE);
                bottomViewpager.setCurrentItem(2, false);
                // No WebView here: getRecommendInfo shows and closes its own dialog and resizes
                // the pager to fit the grid.
                getRecommendInfo();
                break;
            case R.id.tv_add_cart:
                addCart();
                break;
            case R.id.tv_gobuy:
                List<OrderGoodsInfo> list = new ArrayList<>();
                OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
                // goodsId must parse as an integer. The order holds just this goods, with quantity
                // 1.
                orderGoodsInfo.setGoodsId(Integer.valueOf(goodsId));
                orderGoodsInfo.setGoodsQuantity(1);
                list.add(orderGoodsInfo);
                //立即购买
                String jsonGoods = gson.toJson(list);
                goBuy(jsonGoods);

                break;
            case R.id.layout_to_cart:
                //购物车
                jumpActivity(CartSingleActivity.class);
                break;
        }

    }

    /**
     * 立即购买
     */
    public JSONObject goBuyJSONObject(String jsonGoods) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/order/buy");
        // goodsList is put as a string that holds JSON, not as a nested array.
        jsonObject.put("goodsList", jsonGoods);
        return jsonObject;
    }

    /**
     * Asks the server to price a direct purchase, then opens OrderMakeSureActivity with the reply.
     * jsonGoods is also passed on unchanged as goodsJson.
     */
    private void goBuy(final String jsonGoods) {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(goBuyJSONObject(jsonGoods), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("立即购买=========" + response);
                        OrderMakeSureModel entity = fromJosn(response, null, OrderMakeSureModel.class);
                        // Any other code shows the server message and stays on this screen.
                        if (entity.code == 200) {
                            Map<String, Object> map = new HashMap<>();
                            // addressList and couponInfo are put only when present, so the next
                            // screen may find those keys missing; goodsInfo, goodsJson, countMoney
                            // and user are always put. If a list is not Serializable, the cast
                            // throws; the catch below swallows it and the dialog still closes.
                            if (entity.getData().getAddressList() != null) {
                                map.put("addressList", (Serializable) entity.getData().getAddressList());
                            }
                            if (entity.getData().getCouponList() != null) {
                                map.put("couponInfo", (Serializable) entity.getData().getCouponList());
                            }
                            map.put("goodsInfo", (Serializable) entity.getData().getGoodsList());
                            map.put("goodsJson", jsonGoods);
                            map.put("countMoney", entity.getData().getCountMoney());
                            map.put("user", entity.getData().getUser());

                            jumpActivity(OrderMakeSureActivity.class, false, map);
                        } else {
                            Toast.makeText(GoodsDetailActivity.this, entity.message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success and after a caught exception alike, so any response
                    // closes the dialog.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Reached when building or sending the request throws; the dialog opened above is
            // closed here.
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }


    /**
     * 用户删除商品收藏
     */
    public JSONObject delCollectJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/delete/collect");
        jsonObject.put("goodsId", goodsId);
        return jsonObject;
    }

    /**
     * Removes the collect on the server. Only a 200 reply clears isCollect and swaps the icon, but
     * the server message is toasted for any code.
     */
    private void delCollect() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(delCollectJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("删除收藏=========" + response);
                        BaseModel entity = fromJosn(response, null, BaseModel.class);
                        if (entity.code == 200) {
                            isCollect = false;
                            // icon_collect_pre marks a goods not collected, the same mapping
                            // getGoodsDetail uses.
                            ivCollect.setImageResource(R.drawable.icon_collect_pre);
                        }
                        Toast.makeText(GoodsDetailActivity.this, entity.message, Toast.LENGTH_SHORT).show();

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
     * 用户添加商品收藏
     */
    public JSONObject addCollectJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/add/collect");
        jsonObject.put("goodsId", goodsId);
        return jsonObject;
    }

    /**
     * Works like delCollect in reverse: a 200 reply sets isCollect and shows icon_collect_n, and
     * the message is toasted for any code.
     */
    private void addCollect() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(addCollectJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("添加收藏=========" + response);
                        BaseModel entity = fromJosn(response, null, BaseModel.class);
                        if (entity.code == 200) {
                            isCollect = true;
                            ivCollect.setImageResource(R.drawable.icon_collect_n);
                        }
                        Toast.makeText(GoodsDetailActivity.this, entity.message, Toast.LENGTH_SHORT).show();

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
     * 获取商品详情
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        // Overrides the base hook and is the body that getGoodsDetail sends. A null goodsId leaves
        // the key out, because JSONObject.put removes a name whose value is null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/goods/detail");
        jsonObject.put("goodsId", goodsId);

        return jsonObject;
    }

    /**
     * Any part missing from the reply's data leaves that part of the screen as the previous goods
     * left it. The exceptions are the service list and the scroll position, which every 200 reply
     * resets.
     */
    private void getGoodsDetail() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("商品详情=========" + response);
                        GoodsDetailModel entity = fromJosn(response, null, GoodsDetailModel.class);
                        if (entity.code == 200) {
                            // Builds the banner list with the cover first, then the photo list; a
                            // cover and two photos give loadBanner three entries. If both are
                            // empty, the old banner stays.
                            List<GoodsDetailModel.Data.PhotoInfo> photoList = new ArrayList<>();
                            //把商品封面也集合到viewpager里面
                            if (entity.getData() != null && entity.getData().getGoods() != null && !TextUtils.isEmpty(entity.getData().getGoods().getGoodsCover())) {
                                GoodsDetailModel.Data.PhotoInfo photoInfo = new GoodsDetailModel.Data.PhotoInfo();
                                photoInfo.setImgPath(entity.getData().getGoods().getGoodsCover());
                                photoList.add(photoInfo);
                            }
                            if (entity.getData() != null && entity.getData().getPhotoList() != null && entity.getData().getPhotoList().size() > 0) {
                                photoList.addAll(entity.getData().getPhotoList());
                            }
                            if (photoList.size() > 0) {
                                loadBanner(photoList);
                            }
                            //标题
                            if (entity.getData() != null && entity.getData().getGoods() != null) {
                                setViewTitle(entity.getData().getGoods().getGoodsName());
                                tvPrice.setText("¥ " + entity.getData().getGoods().getGoodsMallPrice());
                                tvGoodsName.setText(entity.getData().getGoods().getGoodsName());
                                tvGoodsSynopsis.setText(entity.getData().getGoods().getGoodsSynopsis());
                                tvSpec.setText(entity.getData().getGoods().getGoodsSpec());
                                // The badge shows the cart count only when it is above zero.
                                if (entity.getData().getCartsGoodsNum() > 0) {
                                    tvPoint.setVisibility(View.VISIBLE);
                                    tvPoint.setText(entity.getData().getCartsGoodsNum() + "");
                                } else
                                    tvPoint.setVisibility(View.GONE);
                            }
                            if (entity.getData() != null) {
                                // Sets both isCollect and the icon from the reply, so the next
                                // toggle starts from the server's state.
                                isCollect = entity.getData().isCollect();
                                if (isCollect) {
                                    ivCollect.setImageResource(R.drawable.icon_collect_n);
                                }else{
                                    ivCollect.setImageResource(R.drawable.icon_collect_pre);
                                }
                            }
                            // Cleared even when the reply has no services, so the rows and the
                            // dialog never show services of an earlier goods.
                            serviceInfoList.clear();
                            if (entity.getData() != null && entity.getData().getServeList() != null && entity.getData().getServeList().size() > 0) {
                                serviceInfoList.addAll(entity.getData().getServeList());
                            }
                            showGoodsService(serviceInfoList);
                            //控制滚动条滚动到顶部
                            scrollView.scrollTo(0, 0);
                        } else {
                            Toast.makeText(GoodsDetailActivity.this, entity.message, Toast.LENGTH_SHORT).show();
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
     * 获取商品推荐
     */
    public JSONObject getRecomJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Carries no goodsId, so the recommendation list does not depend on the goods shown.
        jsonObject.put("action", "mall/goods/recommend");
        return jsonObject;
    }

    private void getRecommendInfo() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getRecomJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("商品推荐=========" + response);
                        // Stored before the code check, so a failing reply still replaces entiy
                        // and decides whether grid clicks act.
                        entiy = fromJosn(response, null, GoodsRecModel.class);
                        if (entiy.code == 200) {
                            // An empty or missing list leaves the old items and the pager height
                            // unchanged.
                            if (entiy.getData() != null && entiy.getData().getRecommendGoodsList() != null && entiy.getData().getRecommendGoodsList().size() > 0) {
                                goodsInfoRecomendLists.clear();
                                goodsInfoRecomendLists.addAll(entiy.getData().getRecommendGoodsList());
                                mMainRecomendGoodsAdapter.notifyDataSetChanged();
                                //重新设置高度
                                View itemView = mMainRecomendGoodsAdapter.getItemView();
                                // measure(0, 0) measures without limits in both directions and
                                // gives the item its natural height.
                                itemView.measure(0, 0);
                                int itemHeight = itemView.getMeasuredHeight();//得到item的高度
                                int row;
                                // A two-column grid needs the item count divided by two, rounded
                                // up: 5 items give 2 + 1 = 3 rows and 4 items give 2.
                                if (goodsInfoRecomendLists.size() % 2 == 0) {
                                    row = goodsInfoRecomendLists.size() / 2;
                                } else {
                                    row = goodsInfoRecomendLists.size() / 2 + 1;
                                }
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomViewpager.getLayoutParams();
                                // Pager height is rows times item height plus the y40 dimension; 3
                                // rows of 300 px with y40 at 40 px give 940 px.
                                params.height = (int) (itemHeight * row + getResources().getDimension(R.dimen.y40));
                                bottomViewpager.setLayoutParams(params);
                            }
                            //控制滚动条滚动到顶部
                            scrollView.scrollTo(0, 0);
                        } else {
                            Toast.makeText(GoodsDetailActivity.this, entiy.message, Toast.LENGTH_SHORT).show();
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
     * 用户添加商品购物车
     */
    public JSONObject addCartJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/add/carts");
        jsonObject.put("goodsId", goodsId);
        return jsonObject;
    }

    /**
     * Adds this goods to the cart and sets the badge from the cart count in the reply, hiding the
     * badge at zero.
     */
    private void addCart() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(addCartJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    onBaseFailure(code);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("加入购物车=========" + response);
                        AddCartModel entity = fromJosn(response, null, AddCartModel.class);
                        if (entity.code == 200) {
                            if (entity != null && entity.getData() != null) {
                                if (entity.getData().getCartsCount() > 0) {
                                    tvPoint.setVisibility(View.VISIBLE);
                                    tvPoint.setText(entity.getData().getCartsCount() + "");
                                } else
                                    tvPoint.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(GoodsDetailActivity.this, entity.message, Toast.LENGTH_SHORT).show();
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
     * 加载 banner
     *
     * @param photoList
     */
    private void loadBanner(final List<GoodsDetailModel.Data.PhotoInfo> photoList) {
        // Rebuilds all dots and pages on each call, so it can run again when a new goods loads.
        // stopLoop runs first so a pending step cannot act on the old pages.
        layoutPoint.setVisibility(View.VISIBLE);
        layoutPoint.removeAllViews();
        stopLoop();
        currentPosition = 1;
        //添加点
        for (int i = 0; i < photoList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.y25), (int) getResources().getDimension(R.dimen.y25)));
            textView.setBackgroundResource(R.drawable.shape_round_white);
            if (i != 0) {
                LinearLayout.LayoutParams linearLayoutparams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                linearLayoutparams.leftMargin = (int) getResources().getDimension(R.dimen.y27);
                textView.setLayoutParams(linearLayoutparams);
            }
            layoutPoint.addView(textView);
        }
        // Page 1 is the first real photo, so its dot is lit first.
        setPointShow(1, photoList.size());
        //添加图片
        if (views == null) {
            views = new ArrayList<ImageView>();
        } else {
            views.clear();
        }
        // Builds size + 2 pages: page 0 copies the last photo, pages 1 to size are the photos, and
        // page size + 1 copies the first. With 3 photos the pages show p3, p1, p2, p3, p1. An
        // empty path shows the default drawable.
        for (int i = 0; i < photoList.size() + 2; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                if (TextUtils.isEmpty(photoList.get(photoList.size() - 1).getImgPath())) {
                    LGlideUtils.getInstance().displayImage(this, R.drawable.banner_detail_default, imageView);
                } else {
                    LGlideUtils.getInstance().displayImage(this, Config.URL_SERVER + photoList.get(photoList.size() - 1).getImgPath(), imageView);
                }
            } else if (i == photoList.size() + 1) {
                if (TextUtils.isEmpty(photoList.get(0).getImgPath())) {
                    LGlideUtils.getInstance().displayImage(this, R.drawable.banner_detail_default, imageView);
                } else {
                    LGlideUtils.getInstance().displayImage(this, Config.URL_SERVER + photoList.get(0).getImgPath(), imageView);
                }
            } else {
                if (TextUtils.isEmpty(photoList.get(i - 1).getImgPath())) {
                    LGlideUtils.getInstance().displayImage(this, R.drawable.banner_detail_default, imageView);
                } else {
                    LGlideUtils.getInstance().displayImage(this, Config.URL_SERVER + photoList.get(i - 1).getImgPath(), imageView);
                }
            }
            views.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        mMainViewPagerAdapter = new MainViewPagerAdapter<ImageView>(views);
        viewpager.setAdapter(mMainViewPagerAdapter);
        // Starts on page 1, the first real photo, rather than the leading copy.
        viewpager.setCurrentItem(1, false);
        currentPosition = 1;
        // Posts the first step, because stopLoop above left isLoop false.
        startLoop();
        // Replaces the listener that an earlier load added, so only one runs.
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setPointShow maps the page to its dot and wraps the copy pages to their real
                // dots.
                currentPosition = position;
                setPointShow(currentPosition, photoList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag or settle begins on a copy page, jumps to its real page without
                // animation. With 3 photos (5 pages), page 0 jumps to 3 and page 4 jumps to 1.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPosition == 0) {
                        viewpager.setCurrentItem(views.size() - 2, false);
                    } else if (currentPosition == views.size() - 1) {
                        viewpager.setCurrentItem(1, false);
                    }
                }
            }
        });
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting isLoop before each call forces the call to act: a press always cancels
                // the pending step, and a release always posts a fresh one INTERVAL later.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isLoop = false;
                        startLoop();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isLoop = false;
                        startLoop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        isLoop = true;
                        stopLoop();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so the steps it posts run on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps only while the pager has more than one child view; otherwise the runnable is
            // not reposted and the loop halts.
            if (viewpager != null && viewpager.getChildCount() > 1) {
                // Reposts itself first, so each run schedules the next step INTERVAL later.
                mHandler.postDelayed(this, INTERVAL);
                currentPosition++;
                // Reaching the trailing copy jumps straight to page 1 without animation. With 5
                // pages, after page 3 currentPosition becomes 4, page 1 is shown, and
                // onPageSelected resets currentPosition to 1.
                if (currentPosition == views.size() - 1) {
                    viewpager.setCurrentItem(1, false);
                } else {
                    viewpager.setCurrentItem(currentPosition, true);
                }
            }
        }
    };

    private void startLoop() {
        if (!isLoop) {
            if (viewpager != null) {
                mHandler.postDelayed(mRunnable, INTERVAL);
                isLoop = true;
            }
        }
    }

    public void stopLoop() {
        if (isLoop) {
            if (viewpager != null) {
                mHandler.removeCallbacks(mRunnable);
                isLoop = false;
            }
        }
    }

    private void setPointShow(int currentPage, int pageCount) {
        for (int j = 0; j < layoutPoint.getChildCount(); j++) {
            if (layoutPoint.getChildAt(j) instanceof TextView) {
                ((TextView) layoutPoint.getChildAt(j)).setBackgroundResource(R.drawable.shape_round_gray);
            }
        }
        // Greys every dot, then lights the dot for currentPage - 1. Page 0 gives -1, which wraps
        // to the last dot, and page pageCount + 1 gives pageCount, which wraps to dot 0. With 3
        // photos, pages 0 to 4 light dots 2, 0, 1, 2, 0.
        int position = currentPage - 1;
        if (position < 0) {
            position = layoutPoint.getChildCount() - 1;
        } else if (position > pageCount - 1) {
            position = 0;
        }
        if (layoutPoint.getChildAt(position) instanceof TextView) {
            ((TextView) layoutPoint.getChildAt(position)).setBackgroundResource(R.drawable.shape_round_white);
        }
    }


    /**
     * The header rows show at most the first two services; any others appear only in the service
     * dialog. Rows without a service are hidden.
     */
    private void showGoodsService(List<GoodsDetailModel.Data.ServiceInfo> serviceList) {
        if (serviceList.size() < 1) {
            layoutService1.setVisibility(View.GONE);
            layoutService2.setVisibility(View.GONE);
        } else if (serviceList.size() == 1) {
            layoutService1.setVisibility(View.VISIBLE);
            layoutService2.setVisibility(View.GONE);
            tvService1.setText(serviceList.get(0).getServiceName());
        } else {
            layoutService1.setVisibility(View.VISIBLE);
            layoutService2.setVisibility(View.VISIBLE);
            tvService1.setText(serviceList.get(0).getServiceName());
            tvService2.setText(serviceList.get(1).getServiceName());
        }
    }


    /**
     * The order of adds fixes the page indexes the tab clicks use: 0 for the intro, 1 for the FAQ
     * and 2 for recommendations.
     */
    private void bottomViewPageInit() {
        bottomViews.clear();
        webViewGoodsIntro = new WebView(this);
        webViewFAQ = new WebView(this);

        // Both WebViews share one params object.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webViewGoodsIntro.setLayoutParams(layoutParams);
        webViewFAQ.setLayoutParams(layoutParams);
        bottomViews.add(webViewGoodsIntro);
        bottomViews.add(webViewFAQ);
        initWebView(webViewGoodsIntro);
        initWebView(webViewFAQ);

        recommendRecyclerView = new RecyclerView(this);
        recommendRecyclerView.setPadding((int) getResources().getDimension(R.dimen.x40), 0, (int) getResources().getDimension(R.dimen.x40), 0);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendRecyclerView.setLayoutParams(layoutParams1);
        bottomViews.add(recommendRecyclerView);

        goodsInfoRecomendLists = new ArrayList<>();
        mMainRecomendGoodsAdapter = new MainRecomendGoodsAdapter(this, goodsInfoRecomendLists);
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 2);
        recommendRecyclerView.setLayoutManager(manager);

        // With nested scrolling off, the outer ScrollView does the scrolling; the grid gets its
        // room from the pager height set in getRecommendInfo.
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setFocusable(false);
        recommendRecyclerView.setAdapter(mMainRecomendGoodsAdapter);

        MainViewPagerAdapter mainViewPagerAdapterBottom = new MainViewPagerAdapter<View>(bottomViews);
        bottomViewpager.setAdapter(mainViewPagerAdapterBottom);

        // Grid clicks reach this activity's OnItemClickListener.
        mMainRecomendGoodsAdapter.setOnItemClickListener(this);
    }

    /**
     * Resets all three tabs to grey with their underlines hidden; each tab click then highlights
     * only its own.
     */
    private void bottomViewInit() {
        tvGoodsIntro.setTextColor(Color.parseColor("#777777"));
        viewGoodsIntro.setVisibility(View.GONE);
        tvFaq.setTextColor(Color.parseColor("#777777"));
        viewFaq.setVisibility(View.GONE);
        tvRecommend.setTextColor(Color.parseColor("#777777"));
        viewRecommend.setVisibility(View.GONE);
    }

    /**
     * Js注入对象
     *
     */
    class JsObject {
        /**
         * Page script calls this as insect.getContent with the content height as a string. Bridge
         * calls arrive off the UI thread, so the layout change is posted with runOnUiThread.
         */
        @JavascriptInterface
        public void getContent(final String height) {
            System.out.println("height================" + height);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int heightInt = Integer.valueOf(height);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomViewpager.getLayoutParams();
                    // Sets the pager height from the reported value through LFormat.dip2px. This
                    // is also where the dialog opened by the tab click is closed.
                    layoutParams.height = LFormat.dip2px(GoodsDetailActivity.this, heightInt);
                    bottomViewpager.setLayoutParams(layoutParams);
                    //控制滚动条滚动到顶部
                    scrollView.scrollTo(0, 0);
                    customProDialog.dismiss();
                }
            });
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView(WebView webView) {
        // Enables JavaScript and DOM storage, and gives each WebView its own JsObject under the
        // name insect so page script can call getContent.
        int sysVersion = Build.VERSION.SDK_INT;
        WebSettings mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);// 支持js
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(false);// 不显示缩放控件
        // Wide viewport and overview mode are turned on only above API 17, JELLY_BEAN_MR1.
        if (sysVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mSettings.setUseWideViewPort(false);
            mSettings.setLoadWithOverviewMode(false);
        } else {
            mSettings.setUseWideViewPort(true);
            mSettings.setLoadWithOverviewMode(true);
        }
        mSettings.setSaveFormData(true);

        mSettings.setDefaultTextEncodingName("UTF-8");
        mSettings.setAppCacheEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        mSettings.setAllowFileAccess(true);
        webView.clearHistory();
        webView.addJavascriptInterface(new JsObject(), "insect");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending banner step if isLoop marks one as posted.
        stopLoop();
        // Pairs with the register call in findViewById.
        EventBus.getDefault().unregister(this);
        // Releases both WebViews with their JsObject bridges, which hold this activity.
        webViewGoodsIntro.destroy();
        webViewFAQ.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMain eventMain) {
        // Type "1" carries a LocationInfo; the label shows province and city joined with no
        // separator. Events arrive on the main thread, so the view is set directly.
        if (eventMain.getType().equals("1")) {
            LocationInfo entity = (LocationInfo) eventMain.getEntity();
            tvLoc.setText(entity.getProvince() + entity.getCity());
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
