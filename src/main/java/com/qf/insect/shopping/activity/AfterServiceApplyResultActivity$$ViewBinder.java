/*
 * Connects the apply-result screen's nine fields to views: bind finds each id in source, casts the
 * view and stores it in the target's field, and unbind sets all nine back to null. The target's
 * fields are usable only after bind and before unbind.
 */
package com.qf.insect.shopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class AfterServiceApplyResultActivity$$ViewBinder<T extends AfterServiceApplyResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids makes bind fail, naming the
    // field from the quoted text, instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_apply_title, "field 'tvApplyTitle'");
    target.tvApplyTitle = finder.castView(view, R.id.tv_apply_title, "field 'tvApplyTitle'");
    view = finder.findRequiredView(source, R.id.tv_apply_content, "field 'tvApplyContent'");
    target.tvApplyContent = finder.castView(view, R.id.tv_apply_content, "field 'tvApplyContent'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_ordersn, "field 'tvOrdersn'");
    target.tvOrdersn = finder.castView(view, R.id.tv_ordersn, "field 'tvOrdersn'");
    view = finder.findRequiredView(source, R.id.tv_unit_price, "field 'tvUnitPrice'");
    target.tvUnitPrice = finder.castView(view, R.id.tv_unit_price, "field 'tvUnitPrice'");
    view = finder.findRequiredView(source, R.id.tv_all_price, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, R.id.tv_all_price, "field 'tvAllPrice'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the target's references to the views; any later use of them in the
    // target hits null.
    target.tvApplyTitle = null;
    target.tvApplyContent = null;
    target.ivPic = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.tvOrdersn = null;
    target.tvUnitPrice = null;
    target.tvAllPrice = null;
  }
}
