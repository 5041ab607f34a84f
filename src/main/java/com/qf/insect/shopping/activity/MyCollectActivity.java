/*
 * Shows collected goods in a grid with pull-to-refresh. findViewById builds one list shared with
 * the adapter and loads it; onRefresh reloads through the same getCollect, which refills that list
 * in place through getDataTokenTask and notifies the adapter. Tapping an item opens
 * GoodsDetailActivity with that item's id, and the back button finishes the screen.
 */
package com.qf.insect.shopping.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.MyCollectAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.GoodsCollect;
import com.qf.insect.shopping.model.MyCollectModel;
import com.qf.insect.shopping.utils.MyGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private MyCollectAdapter mMyCollectAdapter;
    /**
     * Created once and handed to the adapter; getCollect only clears and refills it, so the
     * adapter keeps the same list, and replacing the reference would leave the adapter on the old
     * one.
     */
    private List<GoodsCollect> goodsCollectList;

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_my_collect);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("我的收藏");
        // Load-more is off, so the whole list comes in one request and only pull-to-refresh
        // reloads it.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);


        goodsCollectList = new ArrayList<>();

        mMyCollectAdapter = new MyCollectAdapter(MyCollectActivity.this, goodsCollectList);
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(MyCollectActivity.this, 2);
        recyclerview.setLayoutManager(myGridLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.setAdapter(mMyCollectAdapter);
        // The first load runs after the adapter is attached, so its notify reaches the view.
        getCollect();

    }

    @Override
    public void setListener() {
        smartRefreshLayout.setOnRefreshListener(this);
        mMyCollectAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getCollect();
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        Map<String, String> params = new HashMap<String, String>();
        // position indexes goodsCollectList, the adapter's own data, so it stays in step as long
        // as only getCollect changes the list; the id is sent as a string under goodsId.
        params.put("goodsId", ""+goodsCollectList.get(position).getId());
        jumpActivity(GoodsDetailActivity.class, false, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button whose clicks reach this listener through setLeftBtn(this).
            case R.id.layout_back:

                finishActivity();

                break;
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/collect");
        return jsonObject;
    }

    /**
     * @description 我的收藏
     */
    private void getCollect() {
        // The dialog and refresh spinner are closed on every path: failure, any response even if
        // parsing throws, and an exception while building or sending the request.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                    smartRefreshLayout.finishRefresh();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("我的收藏=========" + result);
                        MyCollectModel myCollectModel = fromJosn(result, null, MyCollectModel.class);
                        if (myCollectModel.code == 200) {
                            goodsCollectList.clear();
                            // On a 200 reply the list is emptied first, so missing data or an
                            // empty collect list gives an empty grid rather than stale items.
                            if (myCollectModel.getData() != null && myCollectModel.getData().getCollectList() != null && myCollectModel.getData().getCollectList().size() > 0) {
                                goodsCollectList.addAll(myCollectModel.getData().getCollectList());
                            }
                            mMyCollectAdapter.notifyDataSetChanged();
                        } else {
                            // Any other code shows the server message and keeps the previous
                            // items.
                            Toast.makeText(MyCollectActivity.this, myCollectModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                    smartRefreshLayout.finishRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
            smartRefreshLayout.finishRefresh();
        }
    }
}
