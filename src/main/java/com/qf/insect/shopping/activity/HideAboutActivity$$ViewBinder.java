/*
 * Binds the two clickable rows of the agreements screen into HideAboutActivity: bind finds each
 * required view by id in source, casts it to the field's type and assigns it. unbind sets both
 * fields back to null.
 */
package com.qf.insect.shopping.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

// Generated code from Butter Knife. Do not modify!
public class HideAboutActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.HideAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_service, "field 'layoutService'");
    target.layoutService = finder.castView(view, R.id.layout_service, "field 'layoutService'");
    view = finder.findRequiredView(source, R.id.layout_hide, "field 'layoutHide'");
    target.layoutHide = finder.castView(view, R.id.layout_hide, "field 'layoutHide'");
  }

  @Override public void unbind(T target) {
    target.layoutService = null;
    target.layoutHide = null;
  }
}
