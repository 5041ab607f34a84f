/*
 * Connects LoginActivity's view fields to the views in its layout. bind looks up each view by
 * resource id and stores it in the matching field of target, and unbind sets the same nine fields
 * back to null.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class LoginActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type makes findRequiredView or castView fail with an error
   * naming the field given as the last argument.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
    target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.layout_login, "field 'layoutLogin'");
    target.layoutLogin = finder.castView(view, R.id.layout_login, "field 'layoutLogin'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget'");
    target.tvForget = finder.castView(view, R.id.tv_forget, "field 'tvForget'");
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist'");
    target.tvRegist = finder.castView(view, R.id.tv_regist, "field 'tvRegist'");
    view = finder.findRequiredView(source, R.id.layout_back, "field 'layoutBack'");
    target.layoutBack = finder.castView(view, R.id.layout_back, "field 'layoutBack'");
  }

  /**
   * Clears every field that bind set, so later reads of them return null.
   */
  @Override public void unbind(T target) {
    target.ivTop = null;
    target.ivBg = null;
    target.layoutLogin = null;
    target.etAccount = null;
    target.etPwd = null;
    target.tvLogin = null;
    target.tvForget = null;
    target.tvRegist = null;
    target.layoutBack = null;
  }
}
