/*
 * Lists the goods of one third-level category in a two-column grid, with up to four tabs for
 * switching between sibling categories. findViewById reads the category list and the selected
 * position from the launching intent, labels and highlights the tabs, and starts the first search.
 * onClick re-highlights a tapped tab and searches again. Each search sends categoryId through
 * getJSONObject, and the reply refills goodsKeySearchInfoList, the list the grid adapter was built
 * with. Tapping a goods item opens its detail screen, or opens the login screen when no user is
 * stored.
 */
package com.qf.insect.shopping.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.KeySearchAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.GoodsKeySearchInfo;
import com.qf.insect.shopping.model.SeconCategoryModel;
import com.qf.insect.shopping.model.SortSearchInfoModel;
import com.qf.insect.shopping.utils.LUserUtil;
import com.qf.insect.shopping.utils.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SortSearchActivity extends BaseFragmentActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {


    @Bind(R.id.tv_category1)
    TextView tvCategory1;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.layout_category1)
    RelativeLayout layoutCategory1;
    @Bind(R.id.tv_category2)
    TextView tvCategory2;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.layout_category2)
    RelativeLayout layoutCategory2;
    @Bind(R.id.tv_category3)
    TextView tvCategory3;
    @Bind(R.id.view3)
    View view3;
    @Bind(R.id.layout_category3)
    RelativeLayout layoutCategory3;
    @Bind(R.id.tv_category4)
    TextView tvCategory4;
    @Bind(R.id.view4)
    View view4;
    @Bind(R.id.layout_category4)
    RelativeLayout layoutCategory4;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;

    private String title;
    /**
     * Sibling categories passed in by the caller. Position i here matches tab i and also entry i
     * of the search reply.
     */
    private List<SeconCategoryModel.Data.SeconCategory.ThirdCategory> thirdCategoryList;
    private int index;
    /**
     * The four tab containers in on-screen order. Each must hold its label TextView as child 0 and
     * its underline view as child 1.
     */
    private List<RelativeLayout> relativeLayoutList;
    /**
     * Read by getJSONObject as the request's categoryId, so it must already hold the selected
     * category when getCategorySearch runs.
     */
    private int categoryId;
    private List<GoodsKeySearchInfo> goodsKeySearchInfoList;
    private KeySearchAdapter mSortSearchAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_sort_search);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        if (getIntent() != null){
            title = getIntent().getStringExtra("title");
            thirdCategoryList = (List<SeconCategoryModel.Data.SeconCategory.ThirdCategory>) getIntent().getSerializableExtra("subCategoryList");
            index = getIntent().getIntExtra("index", 0);
        }
        setLeftBtn(this);
        setViewTitle(title);
        // Requires the intent to carry a non-null subCategoryList with an entry at index; index
        // defaults to 0 when that extra is absent.
        categoryId = thirdCategoryList.get(index).getId();
        relativeLayoutList = new ArrayList<>();
        relativeLayoutList.add(layoutCategory1);
        relativeLayoutList.add(layoutCategory2);
        relativeLayoutList.add(layoutCategory3);
        relativeLayoutList.add(layoutCategory4);
        categoryInit();
        // Only the first four positions have a tab, so no highlight is applied for a larger index.
        // With six categories and index 5, the search still uses the sixth category's id, but no
        // tab appears selected.
        if (index <= relativeLayoutList.size() - 1){
            TextView tvCategory = (TextView) relativeLayoutList.get(index).getChildAt(0);
            View viewT = relativeLayoutList.get(index).getChildAt(1);
            tvCategory.setTextColor(getResources().getColor(R.color.red));
            viewT.setVisibility(View.VISIBLE);
        }
        // Later searches clear and refill this same list object rather than replacing it, then
        // notify the adapter.
        goodsKeySearchInfoList = new ArrayList<>();
        mSortSearchAdapter = new KeySearchAdapter(this,goodsKeySearchInfoList);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this,2);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.setAdapter(mSortSearchAdapter);
        getCategorySearch(index);
    }

    @Override
    public void setListener() {
        mSortSearchAdapter.setOnItemClickListener(this);
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        // Opening details needs a stored user. Without one, the login screen opens and the click
        // goes no further.
        if (LUserUtil.getInstance().getUser(SortSearchActivity.this) == null) {
            jumpActivity(LoginActivity.class);
            Toast.makeText(this, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> data = new HashMap<>();
        // position indexes goodsKeySearchInfoList, the list given to the adapter; the goods id is
        // passed on as a string.
        data.put("goodsId", "" + goodsKeySearchInfoList.get(position).getId());
        jumpActivity(GoodsDetailActivity.class, false, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back){
            finishActivity();
            return;
        }
        // Any other click is matched against the tab containers by view id. A click that matches
        // no tab is ignored.
        for (int i=0;i< relativeLayoutList.size();i++){
            if (relativeLayoutList.get(i).getId() == v.getId()){
                // categoryInit first resets every tab to grey text with a hidden underline, so
                // only the tapped tab ends up red.
                categoryInit();
                TextView tvCategory = (TextView) relativeLayoutList.get(i).getChildAt(0);
                View viewT = relativeLayoutList.get(i).getChildAt(1);
                tvCategory.setTextColor(getResources().getColor(R.color.red));
                viewT.setVisibility(View.VISIBLE);
                // categoryId has to change before getCategorySearch is called, because the request
                // body is built from it.
                categoryId = thirdCategoryList.get(i).getId();
                getCategorySearch(i);
                return;
            }
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }


    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "mall/index/category/search/goods");
        object.put("categoryId", categoryId + "");

        return object;
    }

    private void getCategorySearch(final int item){
        // The dialog is dismissed on each of the three paths below: a failure callback, after any
        // response, and when building or sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorCode) {
                    onBaseFailure(errorCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("类别搜索反馈========="+response);
                        SortSearchInfoModel sortSearchInfoModel = fromJosn(response,null,SortSearchInfoModel.class);
                        // Only code 200 replaces the grid contents. Any other code keeps the
                        // previous goods and shows the reply's message instead.
                        if (sortSearchInfoModel.code == 200){
                            goodsKeySearchInfoList.clear();
                            // The reply's list is read at the tab position item, not looked up by
                            // category id. When that entry is missing or has no goods, the grid is
                            // left empty: with item 2 and a two-entry list, size - 1 is 1, which
                            // is below 2, so nothing is added.
                            if (sortSearchInfoModel.getData() != null && sortSearchInfoModel.getData().getList() != null && sortSearchInfoModel.getData().getList().size() - 1 >= item &&
                                    sortSearchInfoModel.getData().getList().get(item).getGoodsList() != null && sortSearchInfoModel.getData().getList().get(item).getGoodsList().size() > 0)
                                goodsKeySearchInfoList.addAll(sortSearchInfoModel.getData().getList().get(item).getGoodsList());
                            mSortSearchAdapter.notifyDataSetChanged();
                        }else  Toast.makeText(SortSearchActivity.this,sortSearchInfoModel.message,Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Parse or data errors are only printed; the dialog is still dismissed
                        // just below.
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

    private void categoryInit(){
        // Only the first four categories get a tab. With fewer categories, the leftover tabs are
        // not touched here and keep the visibility set by the layout.
        for (int i=0;i<thirdCategoryList.size();i++){
            if (i <= relativeLayoutList.size() - 1){
                relativeLayoutList.get(i).setVisibility(View.VISIBLE);
                relativeLayoutList.get(i).setOnClickListener(this);
                TextView tvCategory = (TextView) relativeLayoutList.get(i).getChildAt(0);
                View viewT = relativeLayoutList.get(i).getChildAt(1);
                tvCategory.setTextColor(Color.parseColor("#333333"));
                tvCategory.setText(thirdCategoryList.get(i).getCategoryName());
                viewT.setVisibility(View.GONE);
            }
        }
    }

}
