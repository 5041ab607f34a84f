/*
 * Binds seven views of AddEditArsActivity by resource id: bind finds each view in the given
 * source, casts it to the field's type and stores it on the target, and unbind clears the same
 * fields to null. The string passed with each id is the field description that ButterKnife puts in
 * its error message when a required view is missing.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class AddEditArsActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.AddEditArsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so a layout that lacks any of these ids
    // fails at bind time rather than on first use of the field.
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.layout_city, "field 'layoutCity'");
    target.layoutCity = finder.castView(view, R.id.layout_city, "field 'layoutCity'");
    view = finder.findRequiredView(source, R.id.ed_adress, "field 'edAdress'");
    target.edAdress = finder.castView(view, R.id.ed_adress, "field 'edAdress'");
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    view = finder.findRequiredView(source, R.id.layout_default, "field 'layoutDefault'");
    target.layoutDefault = finder.castView(view, R.id.layout_default, "field 'layoutDefault'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the target drops its view references once it is unbound.
    target.tvCity = null;
    target.layoutCity = null;
    target.edAdress = null;
    target.edName = null;
    target.edPhone = null;
    target.ivCheck = null;
    target.layoutDefault = null;
  }
}
