/*
 * Connects SortSearchActivity's view fields to the views in its layout, and releases them again.
 * bind looks up each view in source by its resource id, casts it to the field's declared type
 * where needed, and assigns it to target. unbind sets the same thirteen fields back to null. The
 * activity's code that uses these fields relies on bind having run first.
 */
package com.qf.insect.shopping.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class SortSearchActivity$$ViewBinder<T extends SortSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: when source has no view with the given id, findRequiredView fails
   * with an exception that names the quoted field description. A layout missing any of these
   * thirteen ids therefore cannot be bound at all.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_category1, "field 'tvCategory1'");
    target.tvCategory1 = finder.castView(view, R.id.tv_category1, "field 'tvCategory1'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    // The underline views are declared as plain View, so they are assigned without castView.
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.layout_category1, "field 'layoutCategory1'");
    target.layoutCategory1 = finder.castView(view, R.id.layout_category1, "field 'layoutCategory1'");
    view = finder.findRequiredView(source, R.id.tv_category2, "field 'tvCategory2'");
    target.tvCategory2 = finder.castView(view, R.id.tv_category2, "field 'tvCategory2'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.layout_category2, "field 'layoutCategory2'");
    target.layoutCategory2 = finder.castView(view, R.id.layout_category2, "field 'layoutCategory2'");
    view = finder.findRequiredView(source, R.id.tv_category3, "field 'tvCategory3'");
    target.tvCategory3 = finder.castView(view, R.id.tv_category3, "field 'tvCategory3'");
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.layout_category3, "field 'layoutCategory3'");
    target.layoutCategory3 = finder.castView(view, R.id.layout_category3, "field 'layoutCategory3'");
    view = finder.findRequiredView(source, R.id.tv_category4, "field 'tvCategory4'");
    target.tvCategory4 = finder.castView(view, R.id.tv_category4, "field 'tvCategory4'");
    view = finder.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view4 = view;
    view = finder.findRequiredView(source, R.id.layout_category4, "field 'layoutCategory4'");
    target.layoutCategory4 = finder.castView(view, R.id.layout_category4, "field 'layoutCategory4'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  /**
   * After unbind every one of these fields reads null, so code running later must not touch them.
   * Clearing them lets the views be released along with the activity.
   */
  @Override public void unbind(T target) {
    target.tvCategory1 = null;
    target.view1 = null;
    target.layoutCategory1 = null;
    target.tvCategory2 = null;
    target.view2 = null;
    target.layoutCategory2 = null;
    target.tvCategory3 = null;
    target.view3 = null;
    target.layoutCategory3 = null;
    target.tvCategory4 = null;
    target.view4 = null;
    target.layoutCategory4 = null;
    target.recyclerview = null;
  }
}
