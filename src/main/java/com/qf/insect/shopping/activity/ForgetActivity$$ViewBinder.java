/*
 * Wires the password-recovery screen's views into ForgetActivity: bind looks up each of seven
 * required views in source by id, casts it and stores it in the matching field of the target, and
 * unbind sets the same seven fields back to null. Each lookup passes a field description that
 * Butter Knife uses in the error it raises when a view is missing or has the wrong type, so bind
 * only succeeds on a layout that contains every one of these ids.
 */
package com.qf.insect.shopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.et_pwd_reset, "field 'etPwdReset'");
    target.etPwdReset = finder.castView(view, R.id.et_pwd_reset, "field 'etPwdReset'");
    view = finder.findRequiredView(source, R.id.et_pwd_reset_again, "field 'etPwdResetAgain'");
    target.etPwdResetAgain = finder.castView(view, R.id.et_pwd_reset_again, "field 'etPwdResetAgain'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
  }

  /**
   * After unbind, code that uses these fields, such as ForgetActivity's stopTime, has to check
   * them for null first.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvSendCode = null;
    target.etPwdReset = null;
    target.etPwdResetAgain = null;
    target.tvLogin = null;
  }
}
