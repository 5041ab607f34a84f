/*
 * Shows a two-pane category browser, with top-level categories in the left list and subcategory
 * groups for the selected one in the right list. loadData wires both lists to empty backing lists
 * and then requests the top level. The answer fills the left list, marks its first entry selected
 * and chains a request for that entry's subcategories. Tapping a left entry moves the selection
 * and reloads the right pane, and tapping a right item opens a search screen for its group. The
 * progress dialog opened by getLeftKind stays up through the chained subcategory request, which
 * dismisses it.
 */
package com.qf.insect.shopping.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.activity.KeySearchActivity;
import com.qf.insect.shopping.activity.SortSearchActivity;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.adapter.KindLeftAdapter;
import com.qf.insect.shopping.adapter.KindRightAdapter;
import com.qf.insect.shopping.base.BaseFragment;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.SeconCategoryModel;
import com.qf.insect.shopping.model.TopCategoryModel;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KindFragment extends BaseFragment implements View.OnClickListener,BaseRecyclerAdapter.OnItemClickListener,KindRightAdapter.OnGoodsSortClickener{

    @Bind(R.id.recyclerview_left)
    RecyclerView recyclerviewLeft;
    @Bind(R.id.recyclerview_right)
    RecyclerView recyclerviewRight;

    private View mView;
    private List<TopCategoryModel.Data.RootCategory>mRootCategoryList;
    private List<SeconCategoryModel.Data.SeconCategory>mSeconCategoryList;
    private KindLeftAdapter mKindLeftAdapter;
    private KindRightAdapter mKindRightAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_kind,null);
        initView();
        return mView;
    }

    private void initView(){
        // Binding must come first, because the width code below reads both RecyclerView fields.
        ButterKnife.bind(this, mView);
        setViewTitle(mView,"分类");
        setRightBtn(mView, R.drawable.icon_search_btn,this);
        ViewGroup.LayoutParams layoutParams = recyclerviewLeft.getLayoutParams();
        // Sizes the left pane as 300/1080 of the screen width in integer arithmetic, multiplying
        // before dividing so that precision is kept. A 720 px wide screen gives 300 * 720 / 1080 =
        // 200 px.
        int leftWidth = 300 * getResources().getDisplayMetrics().widthPixels / 1080;
        layoutParams.width = leftWidth;
        recyclerviewLeft.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = recyclerviewRight.getLayoutParams();
        // The right pane gets 780/1080 of the width minus the x80 dimension in pixels, and the
        // cast truncates the float result. At 720 px this is 520 minus that dimension.
        int rightWidth = (int)(780 * getResources().getDisplayMetrics().widthPixels / 1080 - getResources().getDimension(R.dimen.x80));
        layoutParams1.width = rightWidth;
        recyclerviewRight.setLayoutParams(layoutParams1);
    }

    @Override
    public void loadData() {
        // Both adapters hold these very list objects, and later code only changes them in place
        // with addAll and clear. Assigning new lists here would leave the adapters showing stale
        // data. The method needs the views bound in initView.
        mRootCategoryList = new ArrayList<>();
        mKindLeftAdapter = new KindLeftAdapter(getActivity(),mRootCategoryList);
        MyLinearLayoutManager leftLayoutManager = new MyLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerviewLeft.setLayoutManager(leftLayoutManager);
        recyclerviewLeft.setNestedScrollingEnabled(false);
        recyclerviewLeft.setHasFixedSize(true);
        recyclerviewLeft.setFocusable(false);
        recyclerviewLeft.setAdapter(mKindLeftAdapter);
        mKindLeftAdapter.setOnItemClickListener(this);

        mSeconCategoryList = new ArrayList<>();
        mKindRightAdapter = new KindRightAdapter(getActivity(),mSeconCategoryList);
        MyLinearLayoutManager rightLayoutManager = new MyLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerviewRight.setLayoutManager(rightLayoutManager);
        recyclerviewRight.setNestedScrollingEnabled(false);
        recyclerviewRight.setHasFixedSize(true);
        recyclerviewRight.setFocusable(false);
        recyclerviewRight.setAdapter(mKindRightAdapter);
        // Taps on items inside the right groups arrive in onGoodsSort.
        mKindRightAdapter.setmOnGoodsSortClickener(this);
        getLeftKind();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Only the title's right button is handled and opens keyword search. Other ids fall
            // through with no effect.
            case R.id.layout_right:
                jumpActivity(KeySearchActivity.class);
                break;
        }
    }

    @Override
    public void onGoodsSort(int groupPosition, int itemPosition) {
        // groupPosition indexes mSeconCategoryList, and itemPosition indexes that group's
        // third-level list.
        String categoryName = mSeconCategoryList.get(groupPosition).getSubCategoryList().get(itemPosition).getCategoryName();
        System.out.println("name====="+categoryName);
        List<String>names = new ArrayList<>();
        for(SeconCategoryModel.Data.SeconCategory.ThirdCategory thirdCategory : mSeconCategoryList.get(groupPosition).getSubCategoryList()){
            names.add(thirdCategory.getCategoryName());
        }
        // The search screen receives the group's name as title, its whole third-level list cast to
        // Serializable, and the tapped entry's position within that list.
        Map<String, Object> map = new HashMap<>();
        map.put("title",mSeconCategoryList.get(groupPosition).getCategoryName());
        map.put("subCategoryList",(Serializable)mSeconCategoryList.get(groupPosition).getSubCategoryList());
        map.put("index",itemPosition);
        jumpActivity(SortSearchActivity.class,false,map);
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter mAdapter, int position) {
        // Only left-list clicks act. Clearing every flag before setting one leaves exactly one
        // root category selected. The right pane is then reloaded with its own progress dialog.
        if(mAdapter instanceof KindLeftAdapter){
            for(TopCategoryModel.Data.RootCategory rootCategory : mRootCategoryList){
                rootCategory.setSelect(false);
            }
            mRootCategoryList.get(position).setSelect(true);
            mKindLeftAdapter.notifyDataSetChanged();
            getRightKind(true,mRootCategoryList.get(position).getId());
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // This is the request body getLeftKind sends for the top-level categories.
        jsonObject.put("action","mall/index/root/category");
        return jsonObject;
    }

    //获取一级分类
    private void getLeftKind(){
        // On failure or exception this dialog is dismissed here. On success it stays open until
        // getRightKind's response dismisses it.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int httpCode) {
                    onBaseFailure(httpCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try{
                        System.out.println("一级分类========="+result);
                        TopCategoryModel topCategoryModel = fromJosn(result,null,TopCategoryModel.class);
                        // A code of 200 means success. Any other code shows the server's message
                        // and closes the dialog.
                        if(topCategoryModel.code == 200){
                            if(topCategoryModel.getData() != null && topCategoryModel.getData().getRootCategory() != null && topCategoryModel.getData().getRootCategory().size() > 0){
                                mRootCategoryList.addAll(topCategoryModel.getData().getRootCategory());
                                mRootCategoryList.get(0).setSelect(true);
                                mKindLeftAdapter.notifyDataSetChanged();
                            }
                            // false is passed because the dialog opened above is still showing.
                            getRightKind(false,mRootCategoryList.get(0).getId());
                        }else{
                            Toast.makeText(getActivity(),topCategoryModel.message,Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    }catch (Exception e){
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
     * Builds the subcategory request for one root category, sending its id under "id".
     */
    public JSONObject getKindById(int id) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","mall/index/sub/category");
        jsonObject.put("id",id);
        return jsonObject;
    }

    private void getRightKind(boolean isShowProgressBar,int id){
        // The dialog is shown only for user-driven reloads. When chained from getLeftKind, that
        // method's dialog is already up.
        if(isShowProgressBar){
            customProDialog.showProDialog("正在加载");
        }
        try {
            getDataTask(getKindById(id), new CallResultback() {
                @Override
                public void onFailure(int httpCode) {
                    onBaseFailure(httpCode);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try{
                        System.out.println("二级分类========="+result);
                        SeconCategoryModel seconCategoryModel = fromJosn(result,null,SeconCategoryModel.class);
                        if(seconCategoryModel.code == 200){
                            // The answer replaces the right-pane content; a missing or empty sub
                            // list empties it.
                            mSeconCategoryList.clear();
                            if(seconCategoryModel.getData() != null && seconCategoryModel.getData().getSubCategoryList() != null){
                                mSeconCategoryList.addAll(seconCategoryModel.getData().getSubCategoryList());
                            }
                            mKindRightAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(getActivity(),seconCategoryModel.message,Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Dismissed after success, a non-200 code or a parse exception alike, which
                    // also closes the dialog inherited from getLeftKind.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the views bound in initView once the fragment's view is destroyed.
        ButterKnife.unbind(this);
    }
}
