/*
 * Binds one goods item per row into a layout holding a left and a right block, both sized from the
 * screen width, with only one shown depending on whether the row position is even or odd. Both
 * blocks get the same cover, name, synopsis and price, so whichever block is visible is complete.
 * getItemView inflates the same row layout detached from any parent.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.GoodsInfo;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * @Description:
 * 商品展示
 */
public class MainRecomendGoodsAdapter extends BaseRecyclerAdapter<GoodsInfo> {

    private List<BaseModel> mDatas;

    public MainRecomendGoodsAdapter(Context context, List<GoodsInfo> datas) {
        super(context, datas);
    }

    @Override
    public void convert(VH viewHolder, GoodsInfo data, int position) {
        final RelativeLayout layout_left = viewHolder.getView(R.id.layout_left);
        final RelativeLayout layout_right = viewHolder.getView(R.id.layout_right);
        final ImageView iv_pic = viewHolder.getView(R.id.iv_pic);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        TextView tv_content = viewHolder.getView(R.id.tv_content);
        TextView tv_price = viewHolder.getView(R.id.tv_price);

        ViewGroup.LayoutParams layoutParams = layout_left.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = iv_pic.getLayoutParams();
        // Block width is (screen width − x100 dimension) / 2, computed in float and truncated to
        // int; for example 1080 px and 100 px give 490.
        layoutParams.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimension(R.dimen.x100))/2f);
        // Multiplying first keeps the ratio, since 618 / 382 alone is 1 in integer math; 490 * 618
        // / 382 = 302820 / 382, which truncates to 792.
        layoutParams.height = layoutParams.width * 618 / 382;
        layout_left.setLayoutParams(layoutParams);
        // The picture side is the block width minus the x60 dimension and its height equals its
        // width; with 490 and 60 px it becomes 430 × 430.
        layoutParams1.width = (int) (layoutParams.width - mContext.getResources().getDimension(R.dimen.x60));
        layoutParams1.height = layoutParams1.width;
        iv_pic.setLayoutParams(layoutParams1);

        // Even positions show the left block and odd positions the right; both visibilities are
        // set on each bind because a reused holder keeps whatever an earlier position set.
        if (position % 2 == 0){
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);
        } else {
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
        }


        final ImageView iv_pic_right = viewHolder.getView(R.id.iv_pic_right);
        TextView tv_name_right = viewHolder.getView(R.id.tv_name_right);
        TextView tv_content_right = viewHolder.getView(R.id.tv_content_right);
        TextView tv_price_right = viewHolder.getView(R.id.tv_price_right);

        ViewGroup.LayoutParams layoutParams2 = layout_right.getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = iv_pic_right.getLayoutParams();
        layoutParams2.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimension(R.dimen.x100))/2f);
        layoutParams2.height = layoutParams2.width * 618 / 382;
        layout_right.setLayoutParams(layoutParams2);
        layoutParams3.width = (int) (layoutParams2.width - mContext.getResources().getDimension(R.dimen.x60));
        layoutParams3.height = layoutParams3.width;
        iv_pic_right.setLayoutParams(layoutParams3);

        // TextUtils.isEmpty covers both null and empty covers, which fall back to the bundled
        // goods_default drawable; otherwise the cover path is appended to Config.URL_SERVER and
        // loaded into both pictures.
        if (TextUtils.isEmpty(data.getGoodsCover())){
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, iv_pic);
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, iv_pic_right);
        } else {
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + data.getGoodsCover(), iv_pic);
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + data.getGoodsCover(), iv_pic_right);
        }

        tv_name.setText(data.getGoodsName());
        tv_name_right.setText(data.getGoodsName());
        tv_content.setText(data.getGoodsSynopsis());
        tv_content_right.setText(data.getGoodsSynopsis());
        tv_price.setText("¥" + data.getGoodsMallPrice());
        tv_price_right.setText("¥" + data.getGoodsMallPrice());
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_main_recomend_goods;
    }

    /**
     * Inflates the row layout with a null parent and attachToRoot false, so the view belongs to no
     * hierarchy until the caller adds it.
     */
    public View getItemView(){
        return LayoutInflater.from(mContext).inflate(getLayoutId(), null, false);
    }
}
