/*
 * Binds third-level categories, each an icon and a name, into listitem_kind_right2 cells for the
 * nested grid that KindRightAdapter builds with a span of 2. Cell width is derived from a scaled
 * share of the screen width. Odd positions get a left margin that separates the second column from
 * the first.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.SeconCategoryModel;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * 首页分类右列表适配器
 */
public class KindRight2Adapter extends BaseRecyclerAdapter<SeconCategoryModel.Data.SeconCategory.ThirdCategory> {

    public KindRight2Adapter(Context context,
                           List<SeconCategoryModel.Data.SeconCategory.ThirdCategory> list) {
        super(context, list);
    }

    @Override
    public void convert(VH vh, SeconCategoryModel.Data.SeconCategory.ThirdCategory thirdCategory, final int position) {
        RelativeLayout layout_left = vh.getView(R.id.layout_left);
        // This cast reference and the layoutParams read just below are the same LayoutParams
        // object from layout_left. The width set first therefore survives when the margin is
        // applied later.
        RelativeLayout.LayoutParams layoutParamsMargin = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
        ImageView iv_pic = vh.getView(R.id.iv_pic);
        TextView tv_name = vh.getView(R.id.tv_name);

        //一张图片的宽高尺寸
        ViewGroup.LayoutParams layoutParams = layout_left.getLayoutParams();
        ViewGroup.LayoutParams paramsSimple = iv_pic.getLayoutParams();
        // The screen width is scaled by 780/1080, reduced by two x40 and one x20 dimension, and
        // halved. On a 1080-pixel screen with x40 at 40 and x20 at 20 pixels, that gives (780 -
        // 100) / 2 = 340. The multiply runs before the integer divide, so a 720-pixel screen
        // yields 520 rather than 0.
        layoutParams.width = (int)((mContext.getResources().getDisplayMetrics().widthPixels * 780 / 1080 -
                mContext.getResources().getDimension(R.dimen.x40) -
                mContext.getResources().getDimension(R.dimen.x40) -
                mContext.getResources().getDimension(R.dimen.x20)) / 2.0f);
        layout_left.setLayoutParams(layoutParams);
        // The icon is a square sized to the cell width less x60, giving 280 pixels for a 340-pixel
        // cell when x60 is 60.
        paramsSimple.width = (int)(layoutParams.width - mContext.getResources().getDimension(R.dimen.x60));
        paramsSimple.height = paramsSimple.width;
        iv_pic.setLayoutParams(paramsSimple);

        //边距
        if (position % 2 == 0){
            layoutParamsMargin.leftMargin = 0;
        } else {
            layoutParamsMargin.leftMargin = (int) mContext.getResources().getDimension(R.dimen.x10);
        }
        layout_left.setLayoutParams(layoutParamsMargin);

        if (TextUtils.isEmpty(thirdCategory.getIcon())){
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, iv_pic);
        } else {
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + thirdCategory.getIcon(), iv_pic);
        }
        tv_name.setText(thirdCategory.getCategoryName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_kind_right2;
    }
}
