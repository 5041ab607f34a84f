/*
 * Binds top-level categories into listitem_kind_left rows for a category sidebar. An item whose
 * isSelect() is true gets a light background, a visible marker image and red text. Other items get
 * a transparent background, a hidden marker and dark grey text. The caller moves the highlight by
 * changing select flags and rebinding.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.TopCategoryModel;

import java.util.List;

/**
 * 首页分类左列表适配器
 */
public class KindLeftAdapter extends BaseRecyclerAdapter<TopCategoryModel.Data.RootCategory> {

    private List<TopCategoryModel.Data.RootCategory> mDatas;

    public KindLeftAdapter(Context context,
                           List<TopCategoryModel.Data.RootCategory> list) {
        super(context, list);
    }

    @Override
    public void convert(VH vh, TopCategoryModel.Data.RootCategory rootCategory, final int position) {
        RelativeLayout layout_kind_left = vh.getView(R.id.layout_kind_left);
        ImageView iv_left = vh.getView(R.id.iv_left);
        TextView tv_kind_lv1 = vh.getView(R.id.tv_kind_lv1);

        // Both branches set all three properties because a recycled row keeps whatever the
        // previous item left on it.
        if (rootCategory.isSelect() == true){
            layout_kind_left.setBackgroundColor(Color.parseColor("#eeedf2"));
            iv_left.setVisibility(View.VISIBLE);
            tv_kind_lv1.setTextColor(Color.parseColor("#e90000"));
        } else {
            layout_kind_left.setBackgroundColor(Color.TRANSPARENT);
            iv_left.setVisibility(View.GONE);
            tv_kind_lv1.setTextColor(Color.parseColor("#333333"));
        }

        String name = rootCategory.getCategoryName();
        // Names longer than four characters are cut to their first four, so ABCDEFG shows as ABCD.
        // The name must be non-null because length() is called on it directly.
        if (name.length() > 4){
            name = name.substring(0, 4);
        }
        tv_kind_lv1.setText(name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_kind_left;
    }
}
