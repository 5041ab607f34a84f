/*
 * Wires MainFragment's six view fields to views found by id in the layout being bound, and clears
 * them again. bind looks up each id through the finder, which requires the view to exist, casts it
 * to the field's type and stores it on the target; unbind sets the same fields back to null so the
 * fragment lets go of its views.
 */
package com.qf.insect.shopping.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes a description naming its field, so a missing id or a wrong type is
    // reported against that field; the six lookups do not depend on each other.
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_hot_sell, "field 'recyclerviewHotSell'");
    target.recyclerviewHotSell = finder.castView(view, R.id.recyclerview_hot_sell, "field 'recyclerviewHotSell'");
    view = finder.findRequiredView(source, R.id.recyclerview_new_up, "field 'recyclerviewNewUp'");
    target.recyclerviewNewUp = finder.castView(view, R.id.recyclerview_new_up, "field 'recyclerviewNewUp'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview_recommend_goods, "field 'recyclerviewRecommendGoods'");
    target.recyclerviewRecommendGoods = finder.castView(view, R.id.recyclerview_recommend_goods, "field 'recyclerviewRecommendGoods'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
  }

  @Override
  public void unbind(T target) {
    // Runs through ButterKnife.unbind in MainFragment.onDestroyView; after it, the fragment's null
    // checks on smartRefreshLayout and viewpager treat the views as gone.
    target.recyclerviewHotSell = null;
    target.recyclerviewNewUp = null;
    target.smartRefreshLayout = null;
    target.recyclerviewRecommendGoods = null;
    target.viewpager = null;
    target.layoutSearch = null;
  }
}
