/*
 * Wires the views of AfterServiceInfoActivity to its fields and releases them again. bind looks up
 * each of fifteen views by resource id in the given source, casts it to the field's declared type
 * and assigns it. unbind sets the same fields back to null. bind has to run before the activity
 * touches any of these fields, and after unbind they read as null.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class AfterServiceInfoActivity$$ViewBinder<T extends AfterServiceInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails here
   * with the quoted field name in the message instead of leaving a field null. castView returns
   * whatever type the target field declares, so one call pattern serves the ImageView, TextView,
   * EditText, RelativeLayout and RecyclerView fields alike.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_service_content, "field 'tvServiceContent'");
    target.tvServiceContent = finder.castView(view, R.id.tv_service_content, "field 'tvServiceContent'");
    view = finder.findRequiredView(source, R.id.tv_reson_content, "field 'tvResonContent'");
    target.tvResonContent = finder.castView(view, R.id.tv_reson_content, "field 'tvResonContent'");
    view = finder.findRequiredView(source, R.id.layout_reson, "field 'layoutReson'");
    target.layoutReson = finder.castView(view, R.id.layout_reson, "field 'layoutReson'");
    view = finder.findRequiredView(source, R.id.tv_max_num, "field 'tvMaxNum'");
    target.tvMaxNum = finder.castView(view, R.id.tv_max_num, "field 'tvMaxNum'");
    view = finder.findRequiredView(source, R.id.layout_cut, "field 'layoutCut'");
    target.layoutCut = finder.castView(view, R.id.layout_cut, "field 'layoutCut'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tv_goods_count, "field 'tvGoodsCount'");
    view = finder.findRequiredView(source, R.id.layout_add, "field 'layoutAdd'");
    target.layoutAdd = finder.castView(view, R.id.layout_add, "field 'layoutAdd'");
    // The activity declares this field as a TextView, so the cast yields a TextView even though
    // the id and name read as an edit field.
    view = finder.findRequiredView(source, R.id.et_service_amount, "field 'etServiceAmount'");
    target.etServiceAmount = finder.castView(view, R.id.et_service_amount, "field 'etServiceAmount'");
    view = finder.findRequiredView(source, R.id.et_service_explain, "field 'etServiceExplain'");
    target.etServiceExplain = finder.castView(view, R.id.et_service_explain, "field 'etServiceExplain'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds
   * references into the view tree; listeners and view state are left untouched.
   */
  @Override public void unbind(T target) {
    target.ivPic = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.tvServiceContent = null;
    target.tvResonContent = null;
    target.layoutReson = null;
    target.tvMaxNum = null;
    target.layoutCut = null;
    target.tvGoodsCount = null;
    target.layoutAdd = null;
    target.etServiceAmount = null;
    target.etServiceExplain = null;
    target.recyclerview = null;
    target.tvCommit = null;
  }
}
