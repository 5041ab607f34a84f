/*
 * Binds SplashActivity's ivBg field to the iv_bg view in its layout and clears it on unbind. bind
 * fails with an exception when that view is missing.
 */
package com.qf.insect.shopping.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
  }

  @Override public void unbind(T target) {
    target.ivBg = null;
  }
}
