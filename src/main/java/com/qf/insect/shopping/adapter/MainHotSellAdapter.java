/*
 * Fills listitem_main_hot_sell cells with a goods item's cover picture, name, synopsis and price.
 * Layout inflation, view lookup and row clicks come from BaseRecyclerAdapter.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.GoodsInfo;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * 热卖适配器
 */
public class MainHotSellAdapter extends BaseRecyclerAdapter<GoodsInfo> {

    private List<GoodsInfo> mDatas;

    public MainHotSellAdapter(Context context,
                              List<GoodsInfo> list) {
        super(context, list);
    }

    @Override
    public void convert(VH vh, GoodsInfo goodsInfo, final int position) {
        ImageView iv_pic = vh.getView(R.id.iv_pic);
        TextView tv_name = vh.getView(R.id.tv_name);
        TextView tv_content = vh.getView(R.id.tv_content);
        TextView tv_price = vh.getView(R.id.tv_price);

        // A null or empty cover path shows the goods_default drawable. Otherwise the path is
        // appended to Config.URL_SERVER and passed to LGlideUtils.displayImage.
        if (TextUtils.isEmpty(goodsInfo.getGoodsCover())){
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, iv_pic);
        } else {
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + goodsInfo.getGoodsCover(), iv_pic);
        }
        tv_name.setText(goodsInfo.getGoodsName());
        tv_content.setText(goodsInfo.getGoodsSynopsis());
        // The price gets a ¥ prefix with no space, so 12.5 displays as ¥12.5.
        tv_price.setText("¥" + goodsInfo.getGoodsMallPrice());
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_main_hot_sell;
    }
}
