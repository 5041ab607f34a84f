/*
 * Looks up the payment result screen's three text views by id when ButterKnife.bind runs, and
 * fails with the field's name if the layout lacks an id. unbind sets the same three fields back to
 * null.
 */
package com.qf.insect.shopping.activity;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class PayResultActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvPayResult = finder.castView(finder.findRequiredView(source, R.id.tv_pay_result, "field 'tvPayResult'"), R.id.tv_pay_result, "field 'tvPayResult'");
    target.tvPayMsg = finder.castView(finder.findRequiredView(source, R.id.tv_pay_msg, "field 'tvPayMsg'"), R.id.tv_pay_msg, "field 'tvPayMsg'");
    target.tvLookOrder = finder.castView(finder.findRequiredView(source, R.id.tv_look_order, "field 'tvLookOrder'"), R.id.tv_look_order, "field 'tvLookOrder'");
  }

  @Override
  public void unbind(T target) {
    target.tvPayResult = null;
    target.tvPayMsg = null;
    target.tvLookOrder = null;
  }
}
