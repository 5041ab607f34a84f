/*
 * Connects the after-service screen's fields to views: bind looks up six views by id in the given
 * source and casts each into the matching field of the target, and unbind sets the same six fields
 * back to null. The fields are valid only between the two calls.
 */
package com.qf.insect.shopping.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class AfterServiceActivity$$ViewBinder<T extends AfterServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted field name is the text
    // used in that failure message, and castView reuses it if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.layout_tq, "field 'layoutTq'");
    target.layoutTq = finder.castView(view, R.id.layout_tq, "field 'layoutTq'");
    view = finder.findRequiredView(source, R.id.layout_th, "field 'layoutTh'");
    target.layoutTh = finder.castView(view, R.id.layout_th, "field 'layoutTh'");
  }

  @Override
  public void unbind(T target) {
    target.ivPic = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.layoutTq = null;
    target.layoutTh = null;
  }
}
