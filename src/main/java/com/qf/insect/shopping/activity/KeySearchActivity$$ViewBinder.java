/*
 * Connects KeySearchActivity's view fields to the views in its layout. bind looks up each view by
 * resource id and stores it in the matching field of target, and unbind sets the same thirteen
 * fields back to null. bind must run before the activity reads any of these fields, because until
 * then they are null.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class KeySearchActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.KeySearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field (the last argument) when the id is not
   * found in source. castView fails the same way when the view is not of the field's type. So a
   * layout missing any of these ids stops binding at that line. The local view is reused for every
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_back, "field 'layoutBack'");
    target.layoutBack = finder.castView(view, R.id.layout_back, "field 'layoutBack'");
    view = finder.findRequiredView(source, R.id.et_keywords, "field 'etKeywords'");
    target.etKeywords = finder.castView(view, R.id.et_keywords, "field 'etKeywords'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.tv_sale, "field 'tvSale'");
    target.tvSale = finder.castView(view, R.id.tv_sale, "field 'tvSale'");
    view = finder.findRequiredView(source, R.id.iv_sale, "field 'ivSale'");
    target.ivSale = finder.castView(view, R.id.iv_sale, "field 'ivSale'");
    view = finder.findRequiredView(source, R.id.layout_sale, "field 'layoutSale'");
    target.layoutSale = finder.castView(view, R.id.layout_sale, "field 'layoutSale'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.iv_price, "field 'ivPrice'");
    target.ivPrice = finder.castView(view, R.id.iv_price, "field 'ivPrice'");
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = finder.castView(view, R.id.layout_price, "field 'layoutPrice'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_time, "field 'ivTime'");
    target.ivTime = finder.castView(view, R.id.iv_time, "field 'ivTime'");
    view = finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'");
    target.layoutTime = finder.castView(view, R.id.layout_time, "field 'layoutTime'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds the views; any read of these
   * fields afterwards returns null.
   */
  @Override public void unbind(T target) {
    target.layoutBack = null;
    target.etKeywords = null;
    target.tvSearch = null;
    target.tvSale = null;
    target.ivSale = null;
    target.layoutSale = null;
    target.tvPrice = null;
    target.ivPrice = null;
    target.layoutPrice = null;
    target.tvTime = null;
    target.ivTime = null;
    target.layoutTime = null;
    target.recyclerview = null;
  }
}
