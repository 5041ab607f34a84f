/*
 * Builds the shop home screen from one server request: an auto-scrolling ad banner over a
 * horizontal hot-sell row, a vertical new-arrivals list and a two-column recommended grid.
 * initView binds the views, registers with EventBus and sets up the lists, adapters and click
 * handlers. loadData and pull-to-refresh both run getMain, whose successful response clears all
 * lists, refills them and rebuilds the banner. The banner pads the ad list with a copy at each end
 * so that a Handler-driven Runnable and manual swipes can wrap around, and the timer, the touch
 * listener and the page listener share isLoop and currentPosition. Product taps need a logged-in
 * user and open the goods detail screen, and the title's right text follows login state through
 * onResume and EventBus events.
 */
package com.qf.insect.shopping.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.activity.GoodsDetailActivity;
import com.qf.insect.shopping.activity.KeySearchActivity;
import com.qf.insect.shopping.activity.LoginActivity;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.MainHotSellAdapter;
import com.qf.insect.shopping.adapter.MainNewUpAdapter;
import com.qf.insect.shopping.adapter.MainRecomendGoodsAdapter;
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
import com.qf.insect.shopping.utils.MyLinearLayoutManager;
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

/*
    商城首页
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {


    private View mView;

    /**
     * getMain and dataInit change these same list instances and then notify the matching adapter,
     * while OnItemClickListener indexes into them with adapter positions.
     */
    private List<GoodsInfo> goodsInfoHotSellList, goodsInfoNewUpList,goodsInfoRecomendLists;


    private MainHotSellAdapter mMainHotSellAdapter;
    private MainNewUpAdapter mMainNewUpAdapter;
    private MainRecomendGoodsAdapter mMainRecomendGoodsAdapter;
    private MainViewPagerAdapter mMainViewPagerAdapter;


    @Bind(R.id.recyclerview_hot_sell)
    RecyclerView recyclerviewHotSell;


    @Bind(R.id.recyclerview_new_up)
    RecyclerView recyclerviewNewUp;



    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @Bind(R.id.recyclerview_recommend_goods)
    RecyclerView recyclerviewRecommendGoods;


    @Bind(R.id.viewpager)
    ViewPager viewpager;


    @Bind(R.id.layout_search)
    RelativeLayout layoutSearch;


    /**
     * Banner pages in pager order: the last ad, every ad in turn, then the first ad again, so n
     * ads give n + 2 views.
     */
    private List<ImageView> views;


    /**
     * Pager index of the page shown or being moved to; 1 is the first real ad, because index 0
     * holds the copy of the last one.
     */
    private int currentPosition = 1;

    /**
     * True while a timer tick is posted; startLoop and stopLoop check it so a tick is not posted
     * twice or removed when none is pending.
     */
    private boolean isLoop;

    /**
     * Delay in milliseconds between automatic banner steps.
     */
    private final int INTERVAL = 3000;

    private Handler mHandler = new Handler();

    /**
     * Each tick reposts itself before advancing, so the banner keeps stepping until stopLoop
     * removes it; with at most one child page the tick neither moves the pager nor reposts.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            if (viewpager != null && viewpager.getChildCount() > 1) {
                mHandler.postDelayed(this, INTERVAL);
                currentPosition++;
                //滚动viewPager
                if (currentPosition >= views.size() - 1) {
                    // Reaching or passing the trailing copy of the first ad jumps straight to real
                    // index 1 without animation. With 5 views, a step from 3 to 4 lands on 1.
                    viewpager.setCurrentItem(1, false);
                } else {
                    // Ordinary steps animate one page to the right.
                    viewpager.setCurrentItem(currentPosition, true);
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in mView because ButterKnife, setViewTitle and setRightText
        // all work from it.
        mView = inflater.inflate(R.layout.layout_main, null);

        initView();

        return mView;
    }

    private void initView() {
        // Binding must come first, since everything below uses the bound view fields; the EventBus
        // registration is undone in onDestroyView.
        ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        setViewTitle(mView, "虫警商城");

        // Pull-to-refresh only: load-more is off, and refreshes go to onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);

        //热销
        goodsInfoHotSellList = new ArrayList<>();
        mMainHotSellAdapter = new MainHotSellAdapter(getActivity(), goodsInfoHotSellList);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerviewHotSell.setLayoutManager(manager);
        recyclerviewHotSell.setNestedScrollingEnabled(false);
        recyclerviewHotSell.setHasFixedSize(true);
        recyclerviewHotSell.setFocusable(false);
        recyclerviewHotSell.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets the left inset, so the row opens with x40 of space and
                // every item is followed by x30.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = (int) getResources().getDimension(R.dimen.x40);
                }
                outRect.right = (int) getResources().getDimension(R.dimen.x30);
            }
        });
        recyclerviewHotSell.setAdapter(mMainHotSellAdapter);


        //新品上架
        goodsInfoNewUpList = new ArrayList<>();
        mMainNewUpAdapter = new MainNewUpAdapter(getActivity(), goodsInfoNewUpList);
        MyLinearLayoutManager manager1 = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerviewNewUp.setLayoutManager(manager1);
        recyclerviewNewUp.setNestedScrollingEnabled(false);
        recyclerviewNewUp.setHasFixedSize(true);
        recyclerviewNewUp.setFocusable(false);
        recyclerviewNewUp.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = (int) getResources().getDimension(R.dimen.x60);
                // Every item gets x60 below it except the last, whose position is the list size
                // minus one; with 4 items, position 3 gets 0.
                if (parent.getChildLayoutPosition(view) == goodsInfoNewUpList.size() - 1) {
                    outRect.bottom = 0;
                }
            }
        });
        recyclerviewNewUp.setAdapter(mMainNewUpAdapter);



        //商品推荐
        goodsInfoRecomendLists = new ArrayList<>();
        mMainRecomendGoodsAdapter = new MainRecomendGoodsAdapter(getActivity(), goodsInfoRecomendLists);
        //设置布局管理器
        MyGridLayoutManager manager2 = new MyGridLayoutManager(getActivity(), 2);
        recyclerviewRecommendGoods.setLayoutManager(manager2);
        recyclerviewRecommendGoods.setNestedScrollingEnabled(false);
        recyclerviewRecommendGoods.setHasFixedSize(true);
        recyclerviewRecommendGoods.setFocusable(false);
        //条目装饰
        recyclerviewRecommendGoods.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Adds no offsets to any grid cell.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });
        recyclerviewRecommendGoods.setAdapter(mMainRecomendGoodsAdapter);

        // All three adapters report taps to OnItemClickListener, which tells them apart by adapter
        // type.
        mMainHotSellAdapter.setOnItemClickListener(this);
        mMainNewUpAdapter.setOnItemClickListener(this);
        mMainRecomendGoodsAdapter.setOnItemClickListener(this);

        layoutSearch.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The first load goes through the same request as pull-to-refresh.
        getMain();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user is checked again on every resume, so coming back from login clears the
        // login prompt.
        if (LUserUtil.getInstance().getUser(getActivity()) == null) {
            setRightText(mView, "登录", this);
        } else {
            setRightText(mView, "", this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search: //搜索
                jumpActivity(KeySearchActivity.class);
                break;
            // The title's right text gets this listener in onResume and onMessageEvent; tapping it
            // opens the login screen.
            case R.id.tv_right:
                jumpActivity(LoginActivity.class);
                break;
        }
    }


    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        // Product taps need a stored user; without one the user is sent to login and no detail
        // screen opens.
        if (LUserUtil.getInstance().getUser(getActivity()) == null) {
            jumpActivity(LoginActivity.class);
            Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // position indexes the tapped adapter's own list, and the goods id goes to the detail
        // screen as a string extra named goodsId.
        if (adapter instanceof MainHotSellAdapter) {
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", "" + (goodsInfoHotSellList.get(position).getId()));
            jumpActivity(GoodsDetailActivity.class, false, map);
        } else if (adapter instanceof MainNewUpAdapter) {
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", "" + (goodsInfoNewUpList.get(position).getId()));
            jumpActivity(GoodsDetailActivity.class, false, map);
        } else if (adapter instanceof MainRecomendGoodsAdapter) {
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", "" + (goodsInfoRecomendLists.get(position).getId()));
            jumpActivity(GoodsDetailActivity.class, false, map);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getMain();
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The request body names only the action; getDataTask sends it and answers through the
        // CallResultback given in getMain.
        jsonObject.put("action", "mall/index/data");
        return jsonObject;
    }

    private void getMain() {
        //网络获取数据
        //加载框
        customProDialog.showProDialog("正在加载");

        try {
            // Both callbacks dismiss the dialog and end the refresh animation, so the spinner
            // stops on a failure and on any response, whether or not it parses.
            getDataTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int status) {
                    onBaseFailure(status);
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
                        // A parse failure or a null model ends in the catch below, which only
                        // prints the trace, so the lists stay as they were.
                        MainModel model = fromJosn(response, null, MainModel.class);
                        // Only code 200 clears and refills; any other code shows the server's
                        // message and keeps the current content.
                        if (model.code == 200) {
                            //清空数据
                            dataInit();

                            //轮播图图片
                            if (model.getData() != null && model.getData().getAdList() != null && model.getData().getAdList().size() > 0) {
                                // Reached only with a non-empty ad list; otherwise the pager keeps
                                // its old pages, and the timer that dataInit stopped stays off
                                // until a touch on the pager restarts it.
                                loadBanner(model.getData().getAdList());
                            }

                            //热销推荐
                            if (model.getData() != null && model.getData().getHotGoodsList() != null && model.getData().getHotGoodsList().size() > 0) {
                                // Each list section likewise refills only from a non-empty server
                                // list; a missing or empty one stays cleared.
                                goodsInfoHotSellList.addAll(model.getData().getHotGoodsList());
                                mMainHotSellAdapter.notifyDataSetChanged();
                            }

                            //新品推荐
                            if (model.getData() != null && model.getData().getSaleGoodsList() != null && model.getData().getSaleGoodsList().size() > 0) {
                                goodsInfoNewUpList.addAll(model.getData().getSaleGoodsList());
                                mMainNewUpAdapter.notifyDataSetChanged();
                            }
                            //商品推荐
                            if (model.getData() != null && model.getData().getRecommendGoodsList() != null && model.getData().getRecommendGoodsList().size() > 0) {
                                goodsInfoRecomendLists.addAll(model.getData().getRecommendGoodsList());
                                mMainRecomendGoodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity(), model.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after both the success path and a caught parse error.
                    customProDialog.dismiss();
                    // The answer may come after onDestroyView has unbound the view fields.
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                }
            });
        } catch (Exception e) {
            // Reached if building the request or starting the task throws; the dialog shown above
            // is closed here too.
            e.printStackTrace();
            customProDialog.dismiss();
            smartRefreshLayout.finishRefresh();
        }

    }

    /**
     * Rebuilds the banner from scratch on each load: new pages, a new adapter, the position reset
     * to the first real ad, the timer restarted and the page listener replaced. The end copies
     * read the first and last entries, so the list must not be empty, which getMain checks.
     */
    private void loadBanner(List<MainModel.Data.Advert> list) {
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        // 加两张图片
        for (int i = 0; i < list.size() + 2; i++) {
            // For n ads, index 0 shows ad n-1, index n+1 shows ad 0, and each i from 1 to n shows
            // ad i-1; ads A, B, C give pages C, A, B, C, A.
            ImageView imageView = new ImageView(getActivity());
            // 首尾两张图片变换
            if (i == 0) {
                // A blank image path falls back to the bundled default picture; any other path is
                // loaded from the server base URL plus the path.
                if (TextUtils.isEmpty(list.get(list.size() - 1).getImgPath())) {
                    LGlideUtils.getInstance().displayImage(getActivity(), R.drawable.banner_default, imageView);
                } else {
                    LGlideUtils.getInstance().displayImage(getActivity(), Config.URL_SERVER + list.get(list.size() - 1).getImgPath(), imageView);
                }
            } else if (i == list.size() + 1) {
                if (TextUtils.isEmpty(list.get(0).getImgPath())) {
                    LGlideUtils.getInstance().displayImage(getActivity(), R.drawable.banner_default, imageView);
                } else {
                    LGlideUtils.getInstance().displayImage(getActivity(), Config.URL_SERVER + list.get(0).getImgPath(), imageView);
                }
            } else {
                if (TextUtils.isEmpty(list.get(i - 1).getImgPath())) {
                    LGlideUtils.getInstance().displayImage(getActivity(), R.drawable.banner_default, imageView);
                } else {
                    LGlideUtils.getInstance().displayImage(getActivity(), Config.URL_SERVER + list.get(i - 1).getImgPath(), imageView);
                }
            }
            views.add(imageView);
            //点击某图片事件

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        mMainViewPagerAdapter = new MainViewPagerAdapter(views);
        viewpager.setAdapter(mMainViewPagerAdapter);
        // Jumping to index 1 without animation shows the first real ad first, with the copy of the
        // last ad one swipe to its left.
        currentPosition = 1;
        viewpager.setCurrentItem(currentPosition, false);

        // dataInit stopped the timer before this reload, so isLoop is false and a fresh tick is
        // posted.
        startLoop();

        // Replaces the listener that an earlier load added, so only one runs.
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a drag or settle starts on an end copy, the pager jumps without animation
                // to the real page with the same image; with 5 views, index 0 jumps to 3 and index
                // 4 jumps to 1, so swiping keeps wrapping.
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
                // Setting isLoop first makes each start or stop call act whatever its earlier
                // value: a press or drag always removes the pending tick, and lifting or
                // cancelling posts a new one, so auto-scroll resumes one full interval after the
                // last touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isLoop = false;
                        startLoop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        isLoop = true;
                        stopLoop();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isLoop = false;
                        startLoop();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
    }

    /**
     * 开启轮询
     */
    private void startLoop() {
        // viewpager is null once onDestroyView has unbound it, so no tick is posted for a
        // torn-down view.
        if (!isLoop && viewpager != null) {
            mHandler.postDelayed(mRunnable, INTERVAL);
            isLoop = true;
        }
    }

    /**
     * 停止轮询
     */
    public void stopLoop() {
        // Does nothing once the views are unbound, which is why onDestroyView calls it before
        // ButterKnife.unbind.
        if (isLoop && viewpager != null) {
            mHandler.removeCallbacks(mRunnable);
            isLoop = false;
        }
    }

    private void dataInit() {
        // The timer stops first so no tick moves the old banner while the new response is applied;
        // each list is cleared and its adapter notified at once.
        stopLoop();
        goodsInfoHotSellList.clear();
        mMainHotSellAdapter.notifyDataSetChanged();
        goodsInfoNewUpList.clear();
        mMainNewUpAdapter.notifyDataSetChanged();
        goodsInfoRecomendLists.clear();
        mMainRecomendGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopLoop must run before unbind: once viewpager is null it does nothing, and the posted
        // Runnable would stay on the handler.
        stopLoop();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views; types 0 and 3 both match the title's right
     * text to the stored user, as onResume does, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMain message) {
        //更新右侧控件
        if (message.getType().equals("0")) {
            if (LUserUtil.getInstance().getUser(getActivity()) == null) {
                setRightText(mView, "登录", this);
            } else {
                setRightText(mView, "", this);
            }
        } else if (message.getType().equals("3")) {
            if (LUserUtil.getInstance().getUser(getActivity()) == null) {
                setRightText(mView, "登录", this);
            } else {
                setRightText(mView, "", this);
            }
        }
    }
}
