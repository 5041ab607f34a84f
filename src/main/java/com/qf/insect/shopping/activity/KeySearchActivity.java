/*
 * Searches goods by the typed keyword and shows the results in a two-column grid, searching again
 * whenever the user taps search or one of the three sort headers. findViewById binds the views,
 * builds the list and adapter, and runs the first search. setListener uses that adapter, so it
 * must run after findViewById. getKeySearch sends what getJSONObject builds from the current
 * keyword and orderBy, then replaces the shared goods list and refreshes the adapter. Tapping an
 * item opens the goods detail screen only for a logged-in user; otherwise it opens the login
 * screen.
 */
package com.qf.insect.shopping.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.qf.insect.shopping.model.GoodsKeySearchInfoModel;
import com.qf.insect.shopping.utils.LUserUtil;
import com.qf.insect.shopping.utils.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 ：关键字搜索
 */
public class KeySearchActivity extends BaseFragmentActivity implements View.OnClickListener ,BaseRecyclerAdapter.OnItemClickListener {
    @Bind(R.id.layout_back)
    RelativeLayout layoutBack;
    @Bind(R.id.et_keywords)
    EditText etKeywords;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.tv_sale)
    TextView tvSale;
    @Bind(R.id.iv_sale)
    ImageView ivSale;
    @Bind(R.id.layout_sale)
    RelativeLayout layoutSale;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.iv_price)
    ImageView ivPrice;
    @Bind(R.id.layout_price)
    RelativeLayout layoutPrice;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.iv_time)
    ImageView ivTime;
    @Bind(R.id.layout_time)
    RelativeLayout layoutTime;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    private KeySearchAdapter mKeySearchAdapter;
    /**
     * Created once in findViewById and afterwards only cleared and refilled in place. Item
     * positions index into it, so it must match what the grid shows.
     */
    private List<GoodsKeySearchInfo> goodsKeySearchInfoList;//关键字搜索商品
    /**
     * Holds one of the codes 0 to 5 set by the sort headers and is sent with every request. The
     * time header is highlighted when the value is 4 or 5.
     */
    private int orderBy = 4;//排序方式，默认 4
    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        // With ADJUST_PAN the window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_key_search);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        // Resets to 4 and highlights the time header with the up icon, so the first request and
        // the header state agree. dressInit greys all three headers first.
        orderBy = 4;
        dressInit();
        tvTime.setTextColor(getResources().getColor(R.color.red));
        ivTime.setImageResource(R.drawable.sort_price_up);
        //商品
        goodsKeySearchInfoList = new ArrayList<>();
        //适配器
        mKeySearchAdapter = new KeySearchAdapter(this,goodsKeySearchInfoList);
        //布局管理器
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 2);
        recyclerview.setLayoutManager(gridLayoutManager);
        // The grid scrolls as part of its parent, is sized independently of its contents, and does
        // not take focus.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.setAdapter(mKeySearchAdapter);
        // Runs the first search straight away, with whatever etKeywords holds at this point, which
        // may be empty.
        getKeySearch();
    }

    @Override
    public void setListener() {
        //添加事件
        layoutBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        layoutSale.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        // Depends on mKeySearchAdapter, which is created in findViewById.
        mKeySearchAdapter.setOnItemClickListener(this);
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        //判断是否登录
        if(LUserUtil.getInstance().getUser(this) == null){
            //未登录，跳转登录
            jumpActivity(LoginActivity.class);
            //提示
            Toast.makeText(this,"请先登录!",Toast.LENGTH_SHORT).show();
            return;
        }
        //传参数
        Map<String, String> map = new HashMap<>();
        // The position comes from the adapter and indexes the shared list. The id is passed as a
        // string under "goodsId".
        map.put("goodsId", "" +goodsKeySearchInfoList.get(position).getId());
        jumpActivity(GoodsDetailActivity.class,false,map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                //关闭页面
                finishActivity();
                break;
            case R.id.tv_search:
                //搜索
                getKeySearch();
                break;
            // Sort taps change orderBy and the header, then search again in the new order.
            // Tapping another column always starts at its even code, e.g. time (5) then sales
            // gives 0.
            case R.id.layout_sale:
                // Greys all three headers so that only the one tapped below ends up red.
                dressInit();
                // Repeated taps on this header alternate the code between 0 (up icon) and 1 (down
                // icon), re-querying each time.
                if(orderBy == 0){
                    orderBy =1;
                    tvSale.setTextColor(getResources().getColor(R.color.red));
                    ivSale.setImageResource(R.drawable.sort_price_down);
                }else{
                    orderBy =0;
                    tvSale.setTextColor(getResources().getColor(R.color.red));
                    ivSale.setImageResource(R.drawable.sort_price_up);
                }
                getKeySearch();
                break;
            case R.id.layout_price:
                dressInit();
                // Same toggle for price: 2 with the up icon, 3 with the down icon.
                if(orderBy == 2){
                    orderBy =3;
                    tvPrice.setTextColor(getResources().getColor(R.color.red));
                    ivPrice.setImageResource(R.drawable.sort_price_down);
                }else{
                    orderBy =2;
                    tvPrice.setTextColor(getResources().getColor(R.color.red));
                    ivPrice.setImageResource(R.drawable.sort_price_up);
                }
                getKeySearch();
                break;
            case R.id.layout_time:
                dressInit();
                // Same toggle for time: 4 with the up icon, 5 with the down icon. Because the
                // default is 4, the first tap here gives 5.
                if(orderBy == 4){
                    orderBy =5;
                    tvTime.setTextColor(getResources().getColor(R.color.red));
                    ivTime.setImageResource(R.drawable.sort_price_down);
                }else{
                    orderBy =4;
                    tvTime.setTextColor(getResources().getColor(R.color.red));
                    ivTime.setImageResource(R.drawable.sort_price_up);
                }
                getKeySearch();
                break;
        }
    }


    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject mJSONObject = new JSONObject();
        mJSONObject.put("action","mall/index/keyword/search/goods");
        mJSONObject.put("keyword", etKeywords.getText().toString().trim());
        mJSONObject.put("orderBy", "" + orderBy);
        return mJSONObject;
    }

    /**
     * 关键字搜索商品
     */
    private void getKeySearch(){
        // The dialog is dismissed on each path below: failure callback, after the response is
        // handled, or when building or sending the request throws.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int errorno) {
                    onBaseFailure(errorno);
                    customProDialog.dismiss();
                }
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("关键字搜索反馈========="+result);
                        GoodsKeySearchInfoModel mKeySearchInfo = fromJosn(result,null,GoodsKeySearchInfoModel.class);
                        // Only code 200 changes the list. It is cleared first so that results from
                        // an earlier keyword or order don't remain. A null data object or goods
                        // list leaves the grid empty. Any other code shows the server message and
                        // keeps the previous results.
                        if(mKeySearchInfo.code == 200){
                            goodsKeySearchInfoList.clear();
                            if(mKeySearchInfo.getData() != null) {
                                if(mKeySearchInfo.getData().getGoodsList() != null) {
                                    if (mKeySearchInfo.getData().getGoodsList().size() > 0) {
                                        goodsKeySearchInfoList.addAll(mKeySearchInfo.getData().getGoodsList());
                                    }
                                }
                            }
                           mKeySearchAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(KeySearchActivity.this,mKeySearchInfo.message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed outside the inner try so the dialog closes whether parsing succeeds
                    // or not.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }
    /**
     * 初始化
     */
    private void dressInit(){
        // Greys all three labels and gives them the neutral sort icon. Each sort branch then
        // highlights exactly one header.
        tvSale.setTextColor(Color.parseColor("#333333"));
        ivSale.setImageResource(R.drawable.sort_price);
        tvPrice.setTextColor(Color.parseColor("#333333"));
        ivPrice.setImageResource(R.drawable.sort_price);
        tvTime.setTextColor(Color.parseColor("#333333"));
        ivTime.setImageResource(R.drawable.sort_price);
    }

}
