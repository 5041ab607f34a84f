/*
 * Shows the shop home page: one "mall/index/data" request fills a rotating banner pager and three
 * goods lists, and three tabs pick which list a two-column grid shows. A first load or a
 * pull-to-refresh runs getMain. On success, dataInit resets the tab and empties the lists,
 * loadBanner rebuilds the pager, the lists are refilled, and the grid is rebuilt over the
 * all-goods list with its height from setRecyclerviewHeight. currentType links the active tab to
 * the list that item clicks index into, while currentPosition and isLoop are shared by the
 * rotation runnable, the page listener and the touch listener. Views and the EventBus registration
 * are set up in initView and released in onDestroyView.
 */
package com.qf.insect.shopping.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.activity.GoodsDetailActivity;
import com.qf.insect.shopping.activity.KeySearchActivity;
import com.qf.insect.shopping.activity.LoginActivity;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.MainShowGoodsAdapter;
import com.qf.insect.shopping.adapter.MainViewPagerAdapter;
import com.qf.insect.shopping.base.BaseFragment;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.GoodsInfo;
import com.qf.insect.shopping.model.MainModel;
import com.qf.insect.shopping.utils.LGlideUtils;
import com.qf.insect.shopping.utils.LUserUtil;
import com.qf.insect.shopping.utils.MyGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.layout_search)
    RelativeLayout layoutSearch;
    @Bind(R.id.tv_all_goods)
    TextView tvAllGoods;
    @Bind(R.id.tv_hot_sell)
    TextView tvHotSell;
    @Bind(R.id.tv_recommend_goods)
    TextView tvRecommendGoods;
    @Bind(R.id.recyclerview_show)
    RecyclerView recyclerviewShow;
    /**
     * Banner pages, banners.size() + 2 long: the last banner is copied in front and the first
     * banner is copied at the end, so the rotation can wrap.
     */
    private List<ImageView> views;
    private View mView;
    private MainViewPagerAdapter mMainViewPagerAdapter;
    /**
     * Index into views of the page shown; 1 is the first real banner.
     */
    private int currentPosition = 1;
    /**
     * Milliseconds between automatic banner advances.
     */
    private final int INTERVAL = 3000;
    /**
     * True while the rotation is scheduled; the guards in startLoop and stopLoop use it so a
     * repeated start doesn't post twice.
     */
    private boolean isLoop;
    private final int ALL_GOODS = 11; //全部商品
    private final int HOT_GOODS = 12; //热销商品
    private final int RECOMEND_GOODS = 13; //推荐商品
    /**
     * 0 matches no tab, so the first tap on any tab is not ignored; every successful load sets it
     * to ALL_GOODS.
     */
    private int currentType = 0;  //当前显示类型
    private MainShowGoodsAdapter mMainAllGoodsAdapter;
    private MainShowGoodsAdapter mMainHotGoodsAdapter;
    private MainShowGoodsAdapter mMainRecomendGoodsAdapter;
    /**
     * The three lists are created once in initView, then emptied and refilled on each successful
     * load; the grid adapters are built over these same instances.
     */
    private List<GoodsInfo> goodsInfoAllList;
    private List<GoodsInfo> goodsInfoHotSellList;
    private List<GoodsInfo> goodsInfoRecomendLists;

    private Handler mHandler = new Handler();
    /**
     * Advances the banner one page every INTERVAL ms and reschedules itself each time. The chain
     * ends only through the early return or stopLoop's removeCallbacks.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops once onDestroyView has unbound viewpager, or when the pager holds one page or
            // fewer.
            if (viewpager == null || viewpager.getChildCount() <= 1) {
                return;
            }
            // Rescheduling before moving keeps the rotation going even when this step jumps rather
            // than animates.
            mHandler.postDelayed(this, INTERVAL);
            currentPosition++;
            // The first and last pages are copies added by loadBanner, so reaching or passing the
            // last index (a swipe onto the trailing copy) snaps to page 1 without animation. With
            // 3 banners the pages are [b3, b1, b2, b3, b1], and the rotation runs 1→2→3→4 and
            // then jumps back to 1.
            if (currentPosition >= views.size() - 1) {
                viewpager.setCurrentItem(1, false);
            } else {
                viewpager.setCurrentItem(currentPosition, true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_new_main, null);
        initView();
        return mView;
    }

    /**
     * ButterKnife.bind must come first, because every line after it uses the bound fields.
     */
    private void initView() {
        ButterKnife.bind(this, mView);
        // Paired with the unregister in onDestroyView; events arrive in onMessageEvent.
        EventBus.getDefault().register(this);
        setViewTitle(mView, "虫警商城");
        ViewGroup.LayoutParams mLayoutParams = viewpager.getLayoutParams();
        // The pager spans the screen width minus the x80 dimension, and its height is 35% of that
        // width with integer division. For example, a 1080 px screen with that dimension at 120 px
        // gives 960 × 336.
        mLayoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.x80));
        mLayoutParams.height = mLayoutParams.width * 35 / 100;
        viewpager.setLayoutParams(mLayoutParams);
        // Only pull-to-refresh is enabled, and it reaches getMain through onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        layoutSearch.setOnClickListener(this);
        tvAllGoods.setOnClickListener(this);
        tvHotSell.setOnClickListener(this);
        tvRecommendGoods.setOnClickListener(this);

        // Created here so that dataInit's clear() and the adapters never meet a null list.
        goodsInfoAllList = new ArrayList<>();
        goodsInfoHotSellList = new ArrayList<>();
        goodsInfoRecomendLists = new ArrayList<>();
    }

    @Override
    public void loadData() {
        getMain();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LUserUtil.getInstance().getUser(getActivity()) == null) {
            setRightText(mView, "登录", this);
        } else {
            setRightText(mView, "", this);
        }
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        if (LUserUtil.getInstance().getUser(getActivity()) == null) {
            jumpActivity(LoginActivity.class);
            Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentType == HOT_GOODS) {
            Map<String, String> map = new HashMap<>();
            // Appending "" turns the id into the String that the map holds.
            map.put("goodsId", goodsInfoHotSellList.get(position).getId() + "");
            jumpActivity(GoodsDetailActivity.class, false, map);
        } else if (currentType == ALL_GOODS) {
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", goodsInfoAllList.get(position).getId() + "");
            jumpActivity(GoodsDetailActivity.class, false, map);
        } else if (currentType == RECOMEND_GOODS) {
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", goodsInfoRecomendLists.get(position).getId() + "");
            jumpActivity(GoodsDetailActivity.class, false, map);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                jumpActivity(KeySearchActivity.class);
                break;
            case R.id.tv_right:
                jumpActivity(LoginActivity.class);
                break;
            case R.id.tv_all_goods:
                if (currentType == ALL_GOODS) {
                    return;
                }
                typeInit();
                tvAllGoods.setTextColor(Color.parseColor("#ea3103"));
                currentType = ALL_GOODS;
                mMainAllGoodsAdapter = new MainShowGoodsAdapter(getActivity(), goodsInfoAllList);
                MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 2);
                recyclerviewShow.setLayoutManager(gridLayoutManager);
                // The grid's own scrolling is off, and setRecyclerviewHeight gives it a height
                // that holds every row.
                recyclerviewShow.setNestedScrollingEnabled(false);
                recyclerviewShow.setHasFixedSize(true);
                recyclerviewShow.setFocusable(false);
                recyclerviewShow.setAdapter(mMainAllGoodsAdapter);
                mMainAllGoodsAdapter.setOnItemClickListener(this);
                setRecyclerviewHeight(mMainAllGoodsAdapter, goodsInfoAllList);
                break;
            case R.id.tv_hot_sell:
                if (currentType == HOT_GOODS) {
                    return;
                }
                typeInit();
                tvHotSell.setTextColor(Color.parseColor("#ea3103"));
                currentType = HOT_GOODS;
                mMainHotGoodsAdapter = new MainShowGoodsAdapter(getActivity(), goodsInfoHotSellList);
                MyGridLayoutManager gridLayoutManager1 = new MyGridLayoutManager(getActivity(), 2);
                recyclerviewShow.setLayoutManager(gridLayoutManager1);
                recyclerviewShow.setNestedScrollingEnabled(false);
                recyclerviewShow.setHasFixedSize(true);
                recyclerviewShow.setFocusable(false);
                recyclerviewShow.setAdapter(mMainHotGoodsAdapter);
                mMainHotGoodsAdapter.setOnItemClickListener(this);
                setRecyclerviewHeight(mMainHotGoodsAdapter, goodsInfoHotSellList);
                break;
            case R.id.tv_recommend_goods:
                if (currentType == RECOMEND_GOODS) {
                    return;
                }
                typeInit();
                tvRecommendGoods.setTextColor(Color.parseColor("#ea3103"));
                currentType = RECOMEND_GOODS;
                mMainRecomendGoodsAdapter = new MainShowGoodsAdapter(getActivity(), goodsInfoRecomendLists);
                MyGridLayoutManager gridLayoutManager2 = new MyGridLayoutManager(getActivity(), 2);
                recyclerviewShow.setLayoutManager(gridLayoutManager2);
                recyclerviewShow.setNestedScrollingEnabled(false);
                recyclerviewShow.setHasFixedSize(true);
                recyclerviewShow.setFocusable(false);
                recyclerviewShow.setAdapter(mMainRecomendGoodsAdapter);
                mMainRecomendGoodsAdapter.setOnItemClickListener(this);
                setRecyclerviewHeight(mMainRecomendGoodsAdapter, goodsInfoRecomendLists);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getMain();
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/index/data");
        return jsonObject;
    }

    /**
     * Shows the progress dialog. Every outcome (failure callback, response, or an exception while
     * sending) dismisses it and ends the refresh animation.
     */
    private void getMain() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                    // The answer may come after onDestroyView has unbound the view fields.
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("首页=========" + response);
                        // Any exception here, including a null model or a parse error, lands in
                        // the catch below, so the dialog is still dismissed after it.
                        MainModel mainModel = fromJosn(response, null, MainModel.class);
                        // Only code 200 replaces the content. Any other code shows the server's
                        // message and leaves the current banner and lists in place.
                        if (mainModel.code == 200) {
                            // Emptying first makes a refresh replace the items instead of
                            // appending them. It also stops the rotation, which loadBanner starts
                            // again.
                            dataInit();
                            if (mainModel.getData() != null && mainModel.getData().getAdList() != null && mainModel.getData().getAdList().size() > 0) {
                                loadBanner(mainModel.getData().getAdList());
                            }

                            // Each list is filled only when the payload has items for it;
                            // otherwise it stays empty after dataInit.
                            if (mainModel.getData() != null && mainModel.getData().getHotGoodsList() != null && mainModel.getData().getHotGoodsList().size() > 0) {
                                goodsInfoHotSellList.addAll(mainModel.getData().getHotGoodsList());
                            }

                            if (mainModel.getData() != null && mainModel.getData().getSaleGoodsList() != null && mainModel.getData().getSaleGoodsList().size() > 0) {
                                goodsInfoAllList.addAll(mainModel.getData().getSaleGoodsList());
                            }

                            if (mainModel.getData() != null && mainModel.getData().getRecommendGoodsList() != null && mainModel.getData().getRecommendGoodsList().size() > 0) {
                                goodsInfoRecomendLists.addAll(mainModel.getData().getRecommendGoodsList());
                            }

                            //进页面默认展示的是全部商品
                            mMainAllGoodsAdapter = new MainShowGoodsAdapter(getActivity(), goodsInfoAllList);
                            // currentType is already ALL_GOODS from dataInit, so a later tap on
                            // the all-goods tab returns early and keeps this adapter.
                            MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 2);
                            recyclerviewShow.setLayoutManager(gridLayoutManager);
                            recyclerviewShow.setNestedScrollingEnabled(false);
                            recyclerviewShow.setHasFixedSize(true);
                            recyclerviewShow.setFocusable(false);
                            recyclerviewShow.setAdapter(mMainAllGoodsAdapter);
                            setRecyclerviewHeight(mMainAllGoodsAdapter, goodsInfoAllList);
                            mMainAllGoodsAdapter.setOnItemClickListener(MainNewFragment.this);
                        } else {
                            Toast.makeText(getActivity(), mainModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                    // The answer may come after onDestroyView has unbound the view fields.
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building the request or starting the task throws; the callback never
            // runs in that case.
            e.printStackTrace();
            customProDialog.dismiss();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Builds banners.size() + 2 image pages. Index 0 shows the last banner, index size + 1 shows
     * the first, and index i in between shows banners[i - 1]. An empty image path falls back to
     * the default drawable; otherwise the server base is put before the path. The pager is then
     * reset to page 1, the rotation restarts, and the listeners are installed again.
     */
    private void loadBanner(List<MainModel.Data.Advert> banners) {
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        // With 3 banners, i runs 0 to 4, and the pages show banners 3, 1, 2, 3, 1.
        for (int i = 0; i < banners.size() + 2; i++) {
            ImageView mImageView = new ImageView(getActivity());
            if (i == 0) {
                if (TextUtils.isEmpty(banners.get(banners.size() - 1).getImgPath())) {
                    LGlideUtils.getInstance().displayShapeImage(getActivity(), R.drawable.banner_default, mImageView, 10);
                } else {
                    LGlideUtils.getInstance().displayShapeImage(getActivity(), Config.URL_SERVER + banners.get(banners.size() - 1).getImgPath(), mImageView, 10);
                }
            } else if (i == banners.size() + 1) {
                if (TextUtils.isEmpty(banners.get(0).getImgPath())) {
                    LGlideUtils.getInstance().displayShapeImage(getActivity(), R.drawable.banner_default, mImageView, 10);
                } else {
                    LGlideUtils.getInstance().displayShapeImage(getActivity(), Config.URL_SERVER + banners.get(0).getImgPath(), mImageView, 10);
                }
            } else {
                if (TextUtils.isEmpty(banners.get(i - 1).getImgPath())) {
                    LGlideUtils.getInstance().displayShapeImage(getActivity(), R.drawable.banner_default, mImageView, 10);
                } else {
                    LGlideUtils.getInstance().displayShapeImage(getActivity(), Config.URL_SERVER + banners.get(i - 1).getImgPath(), mImageView, 10);
                }
            }
            views.add(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            });
        }
        mMainViewPagerAdapter = new MainViewPagerAdapter(views);
        viewpager.setAdapter(mMainViewPagerAdapter);
        // Page 1 is the first real banner, and the runnable counts on from here.
        currentPosition = 1;
        viewpager.setCurrentItem(1, false);
        // dataInit has just stopped the rotation, so isLoop is false and this posts a fresh run.
        startLoop();
        // Replaces the listener that an earlier load added, so only one runs.
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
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
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isLoop = true;
                        stopLoop();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isLoop = false;
                        startLoop();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Posts the runnable only when no rotation is scheduled and the views are still bound.
     */
    private void startLoop() {
        if (isLoop || viewpager == null) {
            return;
        }
        mHandler.postDelayed(mRunnable, INTERVAL);
        isLoop = true;
    }

    /**
     * Removes the pending runnable and marks the rotation stopped; calls while it is already
     * stopped do nothing.
     */
    public void stopLoop() {
        if (!isLoop || viewpager == null) {
            return;
        }
        mHandler.removeCallbacks(mRunnable);
        isLoop = false;
    }

    /**
     * Resets to the all-goods tab, highlighted, and empties all three lists before a successful
     * load refills them.
     */
    private void dataInit() {
        stopLoop();
        typeInit();
        tvAllGoods.setTextColor(Color.parseColor("#ea3103"));
        currentType = ALL_GOODS;
        goodsInfoAllList.clear();
        goodsInfoHotSellList.clear();
        goodsInfoRecomendLists.clear();
    }

    /**
     * Turns all three tab labels black; each caller then highlights the active tab.
     */
    private void typeInit() {
        tvAllGoods.setTextColor(getResources().getColor(R.color.black));
        tvHotSell.setTextColor(getResources().getColor(R.color.black));
        tvRecommendGoods.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Gives the grid a fixed height: the measured height of one item times the number of rows.
     * Rows are ceil(size / 2) for the two columns, so 5 goods with 300 px items give 3 rows and
     * 900 px, and an empty list gives 0. The cast requires the grid's parent to be a LinearLayout.
     */
    private void setRecyclerviewHeight(MainShowGoodsAdapter adapter, List<GoodsInfo> goodsList) {
        View view = adapter.getItemView();
        // Spec value 0 is UNSPECIFIED, so the item measures to its natural height.
        view.measure(0, 0);
        int measuredHeight = view.getMeasuredHeight();
        int rowCount;
        if (goodsList.size() % 2 == 0) {
            rowCount = goodsList.size() / 2;
        } else {
            rowCount = goodsList.size() / 2 + 1;
        }
        LinearLayout.LayoutParams recyclerviewParams = (LinearLayout.LayoutParams) recyclerviewShow.getLayoutParams();
        recyclerviewParams.height = measuredHeight * rowCount;
        recyclerviewShow.setLayoutParams(recyclerviewParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLoop();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMain eventMain) {
        if (eventMain.getType().equals("0")) {
            if (LUserUtil.getInstance().getUser(getActivity()) == null) {
                setRightText(mView, "登录", this);
            } else {
                setRightText(mView, "", this);
            }
        } else if (eventMain.getType().equals("3")) {
            if (LUserUtil.getInstance().getUser(getActivity()) == null) {
                setRightText(mView, "登录", this);
            } else {
                setRightText(mView, "", this);
            }
        }
    }
}
