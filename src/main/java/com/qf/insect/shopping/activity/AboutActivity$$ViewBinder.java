/*
 * Copies the views with ids tv_name and tv_version from the bound source into AboutActivity's
 * tvName and tvVersion, casting each to the field's type. unbind sets both fields back to null.
 * ButterKnife.bind in AboutActivity.findViewById triggers bind, and ButterKnife.unbind in the base
 * class's onDestroy triggers unbind.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

// Generated code from Butter Knife. Do not modify!
public class AboutActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvVersion = null;
  }
}
