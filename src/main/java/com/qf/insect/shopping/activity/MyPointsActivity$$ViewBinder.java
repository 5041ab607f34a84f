/*
 * Connects MyPointsActivity's list, pull-to-refresh container and points label to their layout
 * ids. bind finds each required view in source, casts it and assigns it to target, and unbind
 * nulls all three fields so the views are no longer referenced.
 */
package com.qf.insect.shopping.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyPointsActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.MyPointsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails the whole bind with the quoted field description, rather than leaving
    // this field null.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_points, "field 'tvPoints'");
    target.tvPoints = finder.castView(view, R.id.tv_points, "field 'tvPoints'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.tvPoints = null;
  }
}
