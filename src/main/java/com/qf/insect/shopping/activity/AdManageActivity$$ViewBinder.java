/*
 * Looks up the required recyclerview view in the given source, casts it and stores it in the
 * activity's field during bind; unbind sets that field back to null.
 */
package com.qf.insect.shopping.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class AdManageActivity$$ViewBinder<T extends AdManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
  }
}
