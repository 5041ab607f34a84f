/*
 * Connects the MyCouponActivity fields to views in its layout. bind looks up each of twelve ids in
 * source through the finder and stores each result on target, and unbind sets those same twelve
 * fields back to null. The ids cover three tabs, each with a text label, an indicator view and a
 * clickable layout, plus the code input, the redeem button and the list.
 */
package com.qf.insect.shopping.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

/**
 * T is MyCouponActivity or a subclass, so the target's package-private fields in the same package
 * can be assigned directly.
 */
public class MyCouponActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.MyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these views stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_not_used, "field 'tvNotUsed'");
    target.tvNotUsed = finder.castView(view, R.id.tv_not_used, "field 'tvNotUsed'");
    view = finder.findRequiredView(source, R.id.view_not_used, "field 'viewNotUsed'");
    // The indicator views are declared as plain View, so they need no castView step.
    target.viewNotUsed = view;
    view = finder.findRequiredView(source, R.id.layout_not_used, "field 'layoutNotUsed'");
    target.layoutNotUsed = finder.castView(view, R.id.layout_not_used, "field 'layoutNotUsed'");
    view = finder.findRequiredView(source, R.id.tv_already_used, "field 'tvAlreadyUsed'");
    target.tvAlreadyUsed = finder.castView(view, R.id.tv_already_used, "field 'tvAlreadyUsed'");
    view = finder.findRequiredView(source, R.id.view_already_used, "field 'viewAlreadyUsed'");
    target.viewAlreadyUsed = view;
    view = finder.findRequiredView(source, R.id.layout_already_used, "field 'layoutAlreadyUsed'");
    target.layoutAlreadyUsed = finder.castView(view, R.id.layout_already_used, "field 'layoutAlreadyUsed'");
    view = finder.findRequiredView(source, R.id.tv_already_lose, "field 'tvAlreadyLose'");
    target.tvAlreadyLose = finder.castView(view, R.id.tv_already_lose, "field 'tvAlreadyLose'");
    view = finder.findRequiredView(source, R.id.view_already_lose, "field 'viewAlreadyLose'");
    target.viewAlreadyLose = view;
    view = finder.findRequiredView(source, R.id.layout_already_lose, "field 'layoutAlreadyLose'");
    target.layoutAlreadyLose = finder.castView(view, R.id.layout_already_lose, "field 'layoutAlreadyLose'");
    view = finder.findRequiredView(source, R.id.et_fav, "field 'etFav'");
    target.etFav = finder.castView(view, R.id.et_fav, "field 'etFav'");
    view = finder.findRequiredView(source, R.id.tv_get, "field 'tvGet'");
    target.tvGet = finder.castView(view, R.id.tv_get, "field 'tvGet'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  @Override
  public void unbind(T target) {
    // Once these references are cleared, the views can be released along with the activity; any
    // use of these fields after unbind sees null.
    target.tvNotUsed = null;
    target.viewNotUsed = null;
    target.layoutNotUsed = null;
    target.tvAlreadyUsed = null;
    target.viewAlreadyUsed = null;
    target.layoutAlreadyUsed = null;
    target.tvAlreadyLose = null;
    target.viewAlreadyLose = null;
    target.layoutAlreadyLose = null;
    target.etFav = null;
    target.tvGet = null;
    target.recyclerview = null;
  }
}
