/*
 * Finds the six views of the profile edit page by id, casts each into the matching
 * EditMineActivity field, and sets all six fields back to null on unbind. bind runs from
 * ButterKnife.bind in EditMineActivity.findViewById, and unbind runs from ButterKnife.unbind in
 * the base class's onDestroy. After unbind, any use of these fields throws NullPointerException.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

// Generated code from Butter Knife. Do not modify!
public class EditMineActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.EditMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks a view up by id, then casts it to the declared type of the field named in
    // the description string.
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.rb_man, "field 'rbMan'");
    target.rbMan = finder.castView(view, R.id.rb_man, "field 'rbMan'");
    view = finder.findRequiredView(source, R.id.rb_woman, "field 'rbWoman'");
    target.rbWoman = finder.castView(view, R.id.rb_woman, "field 'rbWoman'");
    view = finder.findRequiredView(source, R.id.et_sign, "field 'etSign'");
    target.etSign = finder.castView(view, R.id.et_sign, "field 'etSign'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  @Override public void unbind(T target) {
    target.etNickname = null;
    target.rgSex = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.etSign = null;
    target.tvSave = null;
  }
}
