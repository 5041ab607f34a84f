/*
 * Binds second-level categories into listitem_kind_right rows, each a title above a nested grid of
 * its third-level categories. Every bind builds a fresh KindRight2Adapter over the item's
 * sub-category list and installs it with a two-span MyGridLayoutManager. Taps inside that grid are
 * forwarded, together with the row's own position, to the OnGoodsSortClickener set through
 * setmOnGoodsSortClickener.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.SeconCategoryModel;
import com.qf.insect.shopping.utils.MyGridLayoutManager;

import java.util.List;

/**
 * 首页分类右列表适配器
 */
public class KindRightAdapter extends BaseRecyclerAdapter<SeconCategoryModel.Data.SeconCategory> {

    public KindRightAdapter(Context context,
                            List<SeconCategoryModel.Data.SeconCategory> list) {
        super(context, list);
    }

    @Override
    public void convert(VH vh, SeconCategoryModel.Data.SeconCategory seconCategory, final int position) {
        TextView tv_name = vh.getView(R.id.tv_name);
        RecyclerView recyclerview = vh.getView(R.id.recyclerview);

        tv_name.setText(seconCategory.getCategoryName());

        // A new inner adapter and layout manager are created on each bind, so a recycled row
        // always shows the current item's sub-categories.
        KindRight2Adapter adapter = new KindRight2Adapter(mContext, seconCategory.getSubCategoryList());
        recyclerview.setLayoutManager(new MyGridLayoutManager(mContext, 2));
        // Nested scrolling is switched off so the inner grid does not scroll by itself inside the
        // outer list. Focus is disabled so the inner list does not take focus away from the outer
        // one.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.setAdapter(adapter);
        // This reports this row's position first and the tapped child position
        // second.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClickListener(BaseRecyclerAdapter adapter, int itemPosition) {
                // The outer position is the one captured when this row was bound. The listener is
                // checked at tap time, so registering it after binding still takes effect.
                if (mOnGoodsSortClickener != null){
                    mOnGoodsSortClickener.onGoodsSort(position, itemPosition);
                }
            }
        });
    }

    private OnGoodsSortClickener mOnGoodsSortClickener;

    public interface OnGoodsSortClickener {
        void onGoodsSort(int allPosition, int itemPosition);
    }

    public void  setmOnGoodsSortClickener(OnGoodsSortClickener onGoodsSortClickener){
        this.mOnGoodsSortClickener = onGoodsSortClickener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.listitem_kind_right;
    }
}
