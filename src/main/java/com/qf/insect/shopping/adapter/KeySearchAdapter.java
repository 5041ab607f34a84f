/*
 * Shows keyword-search results in the shared listitem_main_recomend_goods row, which holds a left
 * card and a right card. Each bind sizes both cards from the screen width and fills both with the
 * same goods item. It then makes only one of them visible according to the position's parity. The
 * two cards are built identically, so a change to one card's sizing or fields needs the same
 * change on the other.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.GoodsKeySearchInfo;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * 关键字搜索适配器
 */
public class KeySearchAdapter extends BaseRecyclerAdapter<GoodsKeySearchInfo> {

    public KeySearchAdapter(Context context,
                            List<GoodsKeySearchInfo> list) {
        super(context, list);
    }

    @Override
    public void convert(VH vh, GoodsKeySearchInfo goodsKeySearchInfo, final int position) {
        RelativeLayout layout_left = vh.getView(R.id.layout_left);
        RelativeLayout layout_right = vh.getView(R.id.layout_right);
        ImageView iv_pic = vh.getView(R.id.iv_pic);
        TextView tv_name = vh.getView(R.id.tv_name);
        TextView tv_content = vh.getView(R.id.tv_content);
        TextView tv_price = vh.getView(R.id.tv_price);

        // Card width is half of the screen width minus the x100 dimension, and height keeps a
        // 618:382 proportion in integer arithmetic. For example, on a 1080-pixel screen with x100
        // at 100 pixels, width is (1080 - 100) / 2 = 490. Height is then 618 * 490 / 382 = 792
        // after truncation.
        ViewGroup.LayoutParams layoutParams = layout_left.getLayoutParams();
        ViewGroup.LayoutParams paramsSimple = iv_pic.getLayoutParams();
        layoutParams.width = (int)((mContext.getResources().getDisplayMetrics().widthPixels -
                mContext.getResources().getDimension(R.dimen.x100)) / 2.0f);
        layoutParams.height = 618 * layoutParams.width/382;
        layout_left.setLayoutParams(layoutParams);
        // The picture is a square whose side is the card width less x60. With x60 at 60 pixels, a
        // 490-pixel card gets a 430-pixel image.
        paramsSimple.width = (int)(layoutParams.width -
                mContext.getResources().getDimension(R.dimen.x60));
        paramsSimple.height = paramsSimple.width;
        iv_pic.setLayoutParams(paramsSimple);

        // Only one card shows per row, chosen by parity: item 0 shows the left card, item 1 the
        // right, item 2 the left again.
        if (position % 2 == 0){
            layout_right.setVisibility(View.GONE);
            layout_left.setVisibility(View.VISIBLE);
        } else {
            layout_right.setVisibility(View.VISIBLE);
            layout_left.setVisibility(View.GONE);
        }

        // The right card repeats the left card's size calculation, so whichever card is visible
        // has the same dimensions.
        ImageView iv_pic_right = vh.getView(R.id.iv_pic_right);
        TextView tv_name_right = vh.getView(R.id.tv_name_right);
        TextView tv_content_right = vh.getView(R.id.tv_content_right);
        TextView tv_price_right = vh.getView(R.id.tv_price_right);
        ViewGroup.LayoutParams layoutParamsRight = layout_right.getLayoutParams();
        ViewGroup.LayoutParams paramsSimpleRight = iv_pic_right.getLayoutParams();
        layoutParamsRight.width = (int)((mContext.getResources().getDisplayMetrics().widthPixels -
                mContext.getResources().getDimension(R.dimen.x100)) / 2.0f);
        layoutParamsRight.height = 618 * layoutParamsRight.width/382;
        layout_right.setLayoutParams(layoutParamsRight);
        paramsSimpleRight.width = (int)(layoutParamsRight.width -
                mContext.getResources().getDimension(R.dimen.x60));
        paramsSimpleRight.height = paramsSimpleRight.width;
        iv_pic_right.setLayoutParams(paramsSimpleRight);

        // Both pictures are filled because position alone decides which card shows. An empty or
        // null cover puts goods_default in each; otherwise the cover path is appended to
        // Config.URL_SERVER.
        if (TextUtils.isEmpty(goodsKeySearchInfo.getGoods_cover())){
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, iv_pic);
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, iv_pic_right);
        } else {
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + goodsKeySearchInfo.getGoods_cover(), iv_pic);
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + goodsKeySearchInfo.getGoods_cover(), iv_pic_right);
        }
        // Text is set on both cards for the same reason: the visible card must show the name,
        // synopsis and ¥-prefixed price.
        tv_name.setText(goodsKeySearchInfo.getGoods_name());
        tv_name_right.setText(goodsKeySearchInfo.getGoods_name());
        tv_content.setText(goodsKeySearchInfo.getGoods_synopsis());
        tv_content_right.setText(goodsKeySearchInfo.getGoods_synopsis());
        tv_price.setText("¥" + goodsKeySearchInfo.getGoods_mall_price());
        tv_price_right.setText("¥" + goodsKeySearchInfo.getGoods_mall_price());
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_main_recomend_goods;
    }
}
