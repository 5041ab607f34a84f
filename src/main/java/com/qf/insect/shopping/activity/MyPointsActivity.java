/*
 * Shows the user's available points and a paged list of point records with pull-to-refresh and
 * load-more. The points total arrives as an intent extra and is only displayed. The list comes
 * from getPoints, which requests the page held in page, appends the reply and advances page.
 * onRefresh resets page and the list through dataInit before fetching, onLoadMore fetches the next
 * page, and every exit path of getPoints closes the loading dialog and stops both refresh
 * indicators.
 */
package com.qf.insect.shopping.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.MyPointsAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.MyPointsModel;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyPointsActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.tv_points)
    TextView tvPoints;

    private int points;//可用积分
    private MyPointsAdapter mMyPointsAdapter;
    private List<MyPointsModel.Data.PointsInfo> mPointsInfoList;
    /**
     * Next page to request, starting at 1. It advances only after a successful reply that contains
     * a list, so a failed load-more retries the same page.
     */
    private int page = 1;
    private final int pageSize = 20;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_points);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("我的积分");

        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent.
            points = getIntent().getIntExtra("points", 0);//可用积分
        }
        tvPoints.setText("" + points);

        smartRefreshLayout.setEnableLoadMore(true);
        // Lets the list content slide up with the load-more footer while the footer is showing.
        smartRefreshLayout.setEnableFooterTranslationContent(true);
        mPointsInfoList = new ArrayList<MyPointsModel.Data.PointsInfo>();
        mMyPointsAdapter = new MyPointsAdapter(this, mPointsInfoList);
        MyLinearLayoutManager manager =  new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(manager);
        recyclerview.setNestedScrollingEnabled(false); //解决滑动卡顿
        recyclerview.setHasFixedSize(true); //如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerview.setFocusable(false); //禁止刚进入页面就选中条目
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() { //item间距
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row except the last gets a bottom gap of the y3 dimension; with 20 rows
                // loaded, positions 0 to 18 get y3 and position 19 gets 0. The last index is read
                // from the list at layout time, so after the next page arrives the old last row
                // gets its gap back.
                rect.bottom = (int) getResources().getDimension(R.dimen.y3);
                if(parent.getChildLayoutPosition(view) == mPointsInfoList.size() -1){
                    rect.bottom = 0;
                }
            }
        });
        recyclerview.setAdapter(mMyPointsAdapter);
        // Loads the first page when the screen opens, with page still at its initial value of 1.
        getPoints();
    }

    @Override
    public void setListener() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Order matters: dataInit must reset page to 1 before getPoints builds its request, or a
        // refresh would fetch the next page and append it.
        dataInit();
        getPoints();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        getPoints();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/point/list");
        // page and pageSize are sent as strings, so the first request asks for "1" and "20".
        jsonObject.put("page", "" + page);//第几页
        jsonObject.put("pageSize", "" + pageSize);//每页条数
        return jsonObject;
    }

    /**
     * 我的积分
     */
    private void getPoints() {
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                    // Both finish calls are made on every path, because either the refresh header
                    // or the load-more footer may be the one showing.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

                @Override
                public void onResponse(String json) {
                    try {
                        System.out.println("我的积分=========" + json);
                        MyPointsModel pointsModel = fromJosn(json, null, MyPointsModel.class);
                        if (pointsModel.code == 200) {//请求成功
                            if (pointsModel.getData() != null && pointsModel.getData().getPointList() != null) {
                                // Rows are appended and never replace earlier ones, so a refresh
                                // depends on dataInit having emptied the list first. After two
                                // successful loads the list holds pages 1 and 2 and page is 3. An
                                // empty list still counts, so page advances past it too.
                                mPointsInfoList.addAll(pointsModel.getData().getPointList());
                                mMyPointsAdapter.notifyDataSetChanged();
                                page++;
                            }
                        } else {
                            // A non-200 code leaves page and the list unchanged.
                            Toast.makeText(MyPointsActivity.this, pointsModel.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 初始化数据
     */
    private void dataInit() {
        // Notifying right after clearing makes the list show empty while the refresh request is in
        // flight.
        page = 1;
        mPointsInfoList.clear();
        mMyPointsAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

}
