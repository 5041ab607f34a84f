/*
 * Binds each GoodsInfo of an order being created to a row showing its cover picture, name,
 * quantity and mall price. The base adapter calls convert for each row and uses getLayoutId for
 * the row layout. Rows have no click handling, and the adapter keeps no state beyond what it
 * passes to the base.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.GoodsInfo;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * 创建订单中显示订单中商品信息的adapter
 *
 */
public class OrderMakeSureAdapter extends BaseRecyclerAdapter<GoodsInfo> {

    public OrderMakeSureAdapter(Context context, List<GoodsInfo> list){
        super(context, list);
    }

    /**
     * @param vh     VH
     * @param item     item 数据实体
     * @param position int position
     */
    @Override
    public void convert(VH vh, GoodsInfo item, int position) {

        ImageView ivPic = vh.getView(R.id.iv_pic);
        TextView tvName = vh.getView(R.id.tv_name);
        TextView tvNum = vh.getView(R.id.tv_num);
        TextView tvPrice = vh.getView(R.id.tv_price);

        // A null or empty cover falls back to the bundled default drawable; a non-empty cover is a
        // relative path prefixed with the server base URL.
        if (TextUtils.isEmpty(item.getGoodsCover())){
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, ivPic);
        }else{
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + item.getGoodsCover(), ivPic);
        }

        tvName.setText(item.getGoodsName());
        tvNum.setText("x" + item.getGoodsNum());
        tvPrice.setText("¥ " + item.getGoodsMallPrice());

    }

    /**
     * @return view 每一个item view
     */
    public View getItemView() {
        // Returns an unattached row view inflated from the same layout that getLayoutId names.
        return LayoutInflater.from(mContext).inflate(getLayoutId(), null, false);
    }

    /**
     * 需要在itemView中 R.layout.~  为其赋布局文件id
     *
     * @return int
     */
    @Override
    public int getLayoutId() {
        return R.layout.listitem_order_make_sure;
    }
}
