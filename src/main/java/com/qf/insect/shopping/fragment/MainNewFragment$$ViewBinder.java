/*
 * Fills the seven view fields of a MainNewFragment from views looked up by resource id in the
 * given source, and clears them again. Each field is bound in two steps: a required lookup by id,
 * then a cast to the field's declared type.
 */
package com.qf.insect.shopping.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class MainNewFragment$$ViewBinder<T extends MainNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For every field, findRequiredView looks up the id in source and fails with the quoted field
   * description if the view is absent. castView then converts the found View to the type of the
   * field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.tv_all_goods, "field 'tvAllGoods'");
    target.tvAllGoods = finder.castView(view, R.id.tv_all_goods, "field 'tvAllGoods'");
    view = finder.findRequiredView(source, R.id.tv_hot_sell, "field 'tvHotSell'");
    target.tvHotSell = finder.castView(view, R.id.tv_hot_sell, "field 'tvHotSell'");
    view = finder.findRequiredView(source, R.id.tv_recommend_goods, "field 'tvRecommendGoods'");
    target.tvRecommendGoods = finder.castView(view, R.id.tv_recommend_goods, "field 'tvRecommendGoods'");
    view = finder.findRequiredView(source, R.id.recyclerview_show, "field 'recyclerviewShow'");
    target.recyclerviewShow = finder.castView(view, R.id.recyclerview_show, "field 'recyclerviewShow'");
  }

  /**
   * Nulls the same seven fields that bind set, so later code sees null rather than a view from a
   * destroyed layout.
   */
  @Override public void unbind(T target) {
    target.smartRefreshLayout = null;
    target.viewpager = null;
    target.layoutSearch = null;
    target.tvAllGoods = null;
    target.tvHotSell = null;
    target.tvRecommendGoods = null;
    target.recyclerviewShow = null;
  }
}
