/*
 * Looks up each of the fifteen views of the order payment screen by resource id and stores it in
 * the matching package-private field of an OrderPayActivity, then sets those fields back to null
 * on unbind. ButterKnife.bind(this) in the activity's findViewById reaches bind, so the fields are
 * set before the activity touches them. The two methods mirror each other field for field, so a
 * view added to one has to be added to the other.
 */
package com.qf.insect.shopping.activity;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class OrderPayActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.OrderPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If the layout set in setContentView lacks an id, findRequiredView fails with a message naming
   * the field, such as "field 'tvName'", instead of leaving it null. castView then casts the found
   * view to the field's declared type, so an id pointing at the wrong kind of view also fails
   * here.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
    target.tvAdress = finder.castView(finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'"), R.id.tv_adress, "field 'tvAdress'");
    target.tvOrderMsg = finder.castView(finder.findRequiredView(source, R.id.tv_order_msg, "field 'tvOrderMsg'"), R.id.tv_order_msg, "field 'tvOrderMsg'");
    target.tvOrderSn = finder.castView(finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'"), R.id.tv_order_sn, "field 'tvOrderSn'");
    target.tvAllPrice = finder.castView(finder.findRequiredView(source, R.id.tv_all_price, "field 'tvAllPrice'"), R.id.tv_all_price, "field 'tvAllPrice'");
    target.tvCoupon = finder.castView(finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon'"), R.id.tv_coupon, "field 'tvCoupon'");
    target.tvFreight = finder.castView(finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'"), R.id.tv_freight, "field 'tvFreight'");
    target.tvPayAmount = finder.castView(finder.findRequiredView(source, R.id.tv_pay_amount, "field 'tvPayAmount'"), R.id.tv_pay_amount, "field 'tvPayAmount'");
    target.ivWxCheck = finder.castView(finder.findRequiredView(source, R.id.iv_wx_check, "field 'ivWxCheck'"), R.id.iv_wx_check, "field 'ivWxCheck'");
    target.layoutWx = finder.castView(finder.findRequiredView(source, R.id.layout_wx, "field 'layoutWx'"), R.id.layout_wx, "field 'layoutWx'");
    target.ivAlipayCheck = finder.castView(finder.findRequiredView(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'"), R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    target.layoutAlipay = finder.castView(finder.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay'"), R.id.layout_alipay, "field 'layoutAlipay'");
    target.tvPayPrice = finder.castView(finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'"), R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvGopay = finder.castView(finder.findRequiredView(source, R.id.tv_gopay, "field 'tvGopay'"), R.id.tv_gopay, "field 'tvGopay'");
  }

  /**
   * Nulling every field drops the activity's references to the bound views, so it no longer holds
   * the layout after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvPhone = null;
    target.tvAdress = null;
    target.tvOrderMsg = null;
    target.tvOrderSn = null;
    target.tvAllPrice = null;
    target.tvCoupon = null;
    target.tvFreight = null;
    target.tvPayAmount = null;
    target.ivWxCheck = null;
    target.layoutWx = null;
    target.ivAlipayCheck = null;
    target.layoutAlipay = null;
    target.tvPayPrice = null;
    target.tvGopay = null;
  }
}
