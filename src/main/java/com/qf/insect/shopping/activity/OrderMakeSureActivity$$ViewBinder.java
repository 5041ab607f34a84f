/*
 * Connects each view field of the order confirmation screen to its layout view by id, and later
 * clears those fields. bind looks up every required view in source through the Finder, casts it to
 * the field's declared type and stores it on target. unbind sets the same set of fields back to
 * null. The activity can only use these fields after bind has run, and they read as null after
 * unbind.
 */
package com.qf.insect.shopping.activity;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class OrderMakeSureActivity$$ViewBinder<T extends OrderMakeSureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each line follows the same pattern: findRequiredView finds the view by id in source, and the
   * string names the field for the error ButterKnife raises when the id is absent. castView then
   * converts the view to the field's type. A single missing id stops binding at that line, and the
   * fields after it stay unset.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvDefault = finder.castView(finder.findRequiredView(source, R.id.tv_default, "field 'tvDefault'"), R.id.tv_default, "field 'tvDefault'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.layoutAdressGet = finder.castView(finder.findRequiredView(source, R.id.layout_adress_get, "field 'layoutAdressGet'"), R.id.layout_adress_get, "field 'layoutAdressGet'");
    target.tvAdressLost = finder.castView(finder.findRequiredView(source, R.id.tv_adress_lost, "field 'tvAdressLost'"), R.id.tv_adress_lost, "field 'tvAdressLost'");
    target.layoutAdress = finder.castView(finder.findRequiredView(source, R.id.layout_adress, "field 'layoutAdress'"), R.id.layout_adress, "field 'layoutAdress'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvPriceAdd = finder.castView(finder.findRequiredView(source, R.id.tv_price_add, "field 'tvPriceAdd'"), R.id.tv_price_add, "field 'tvPriceAdd'");
    target.tvPriceCut = finder.castView(finder.findRequiredView(source, R.id.tv_price_cut, "field 'tvPriceCut'"), R.id.tv_price_cut, "field 'tvPriceCut'");
    // The activity sets this field's layout manager, adapter and height only after this assignment
    // has been made.
    target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    target.tvPriceAll = finder.castView(finder.findRequiredView(source, R.id.tv_price_all, "field 'tvPriceAll'"), R.id.tv_price_all, "field 'tvPriceAll'");
    target.tvGopay = finder.castView(finder.findRequiredView(source, R.id.tv_gopay, "field 'tvGopay'"), R.id.tv_gopay, "field 'tvGopay'");
    target.tvPointHintTxt = finder.castView(finder.findRequiredView(source, R.id.tv_point_hint_txt, "field 'tvPointHintTxt'"), R.id.tv_point_hint_txt, "field 'tvPointHintTxt'");
    target.tvPoint = finder.castView(finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'"), R.id.tv_point, "field 'tvPoint'");
    target.ivPointCheck = finder.castView(finder.findRequiredView(source, R.id.iv_point_check, "field 'ivPointCheck'"), R.id.iv_point_check, "field 'ivPointCheck'");
    target.layoutPoint = finder.castView(finder.findRequiredView(source, R.id.layout_point, "field 'layoutPoint'"), R.id.layout_point, "field 'layoutPoint'");
    target.tvPhonePoint = finder.castView(finder.findRequiredView(source, R.id.tv_phone_point, "field 'tvPhonePoint'"), R.id.tv_phone_point, "field 'tvPhonePoint'");
    target.layoutPhonePoint = finder.castView(finder.findRequiredView(source, R.id.layout_phone_point, "field 'layoutPhonePoint'"), R.id.layout_phone_point, "field 'layoutPhonePoint'");
    target.tvSendCode = finder.castView(finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'"), R.id.tv_send_code, "field 'tvSendCode'");
    // Holds the verification code that the activity reads when the user pays with points.
    target.etCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
    target.layoutPhonePointCode = finder.castView(finder.findRequiredView(source, R.id.layout_phone_point_code, "field 'layoutPhonePointCode'"), R.id.layout_phone_point_code, "field 'layoutPhonePointCode'");
  }

  /**
   * Clears exactly the 22 fields that bind set, so the binder keeps no references to views. Any
   * later use of these fields in the activity sees null.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvDefault = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.layoutAdressGet = null;
    target.tvAdressLost = null;
    target.layoutAdress = null;
    target.tvPrice = null;
    target.tvPriceAdd = null;
    target.tvPriceCut = null;
    target.recyclerview = null;
    target.tvPriceAll = null;
    target.tvGopay = null;
    target.tvPointHintTxt = null;
    target.tvPoint = null;
    target.ivPointCheck = null;
    target.layoutPoint = null;
    target.tvPhonePoint = null;
    target.layoutPhonePoint = null;
    target.tvSendCode = null;
    target.etCode = null;
    target.layoutPhonePointCode = null;
  }
}
