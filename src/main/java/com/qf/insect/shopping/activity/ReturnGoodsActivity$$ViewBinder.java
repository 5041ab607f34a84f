/*
 * Looks up each view that ReturnGoodsActivity binds by layout id, casts it to the field's declared
 * type and stores it in that field, and clears the same fields again on unbind.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class ReturnGoodsActivity$$ViewBinder<T extends ReturnGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so binding fails if the layout lacks any of these ids, and the quoted
   * field name in each call identifies which one is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.et_logistic, "field 'etLogistic'");
    target.etLogistic = finder.castView(view, R.id.et_logistic, "field 'etLogistic'");
    view = finder.findRequiredView(source, R.id.et_waybill, "field 'etWaybill'");
    target.etWaybill = finder.castView(view, R.id.et_waybill, "field 'etWaybill'");
    view = finder.findRequiredView(source, R.id.et_service_explain, "field 'etServiceExplain'");
    target.etServiceExplain = finder.castView(view, R.id.et_service_explain, "field 'etServiceExplain'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
  }

  /**
   * Undoes bind by setting all six fields it filled back to null.
   */
  @Override public void unbind(T target) {
    target.tvAdress = null;
    target.etLogistic = null;
    target.etWaybill = null;
    target.etServiceExplain = null;
    target.recyclerview = null;
    target.tvCommit = null;
  }
}
