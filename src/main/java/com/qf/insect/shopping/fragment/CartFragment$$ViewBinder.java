/*
 * Connects each view field of the cart screen to its view in the inflated layout, and later drops
 * those references. bind looks up thirteen ids in source and casts each result to the type of its
 * field. unbind sets the same thirteen fields back to null.
 */
package com.qf.insect.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView fails with an error naming the field if the id
   * is not found in source, and castView fails with the same description if the view is not of the
   * field's type. The order of the lookups does not matter, because each pair of lines writes a
   * different field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tvDel'");
    target.tvDel = finder.castView(view, R.id.tv_del, "field 'tvDel'");
    view = finder.findRequiredView(source, R.id.layout_del, "field 'layoutDel'");
    target.layoutDel = finder.castView(view, R.id.layout_del, "field 'layoutDel'");
    view = finder.findRequiredView(source, R.id.iv_check_order, "field 'ivCheckOrder'");
    target.ivCheckOrder = finder.castView(view, R.id.iv_check_order, "field 'ivCheckOrder'");
    view = finder.findRequiredView(source, R.id.tv_count_order, "field 'tvCountOrder'");
    target.tvCountOrder = finder.castView(view, R.id.tv_count_order, "field 'tvCountOrder'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = finder.castView(view, R.id.layout_price, "field 'layoutPrice'");
    view = finder.findRequiredView(source, R.id.tv_fare, "field 'tvFare'");
    target.tvFare = finder.castView(view, R.id.tv_fare, "field 'tvFare'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view = finder.findRequiredView(source, R.id.layout_order, "field 'layoutOrder'");
    target.layoutOrder = finder.castView(view, R.id.layout_order, "field 'layoutOrder'");
  }

  /**
   * CartFragment calls this through ButterKnife.unbind in onDestroyView. After that, any code that
   * touches these fields must check them for null, as the network callbacks in CartFragment do for
   * smartRefreshLayout.
   */
  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.ivCheck = null;
    target.tvCount = null;
    target.tvDel = null;
    target.layoutDel = null;
    target.ivCheckOrder = null;
    target.tvCountOrder = null;
    target.tvPrice = null;
    target.layoutPrice = null;
    target.tvFare = null;
    target.tvCommit = null;
    target.layoutOrder = null;
  }
}
