/*
 * Binds WebInfoActivity's webview field to the webview view in its layout and sets it back to null
 * on unbind. bind fails with an exception when that view is missing.
 */
package com.qf.insect.shopping.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class WebInfoActivity$$ViewBinder<T extends WebInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
  }
}
