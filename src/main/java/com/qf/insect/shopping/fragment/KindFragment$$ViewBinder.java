/*
 * Fills the two category lists of a KindFragment from its inflated layout and clears them again.
 * bind looks up each view by id through the ButterKnife finder, which fails if the view is absent,
 * and casts it to the field's type. unbind nulls both fields so the fragment no longer holds the
 * views.
 */
package com.qf.insect.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class KindFragment$$ViewBinder<T extends KindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_left, "field 'recyclerviewLeft'");
    target.recyclerviewLeft = finder.castView(view, R.id.recyclerview_left, "field 'recyclerviewLeft'");
    view = finder.findRequiredView(source, R.id.recyclerview_right, "field 'recyclerviewRight'");
    target.recyclerviewRight = finder.castView(view, R.id.recyclerview_right, "field 'recyclerviewRight'");
  }

  @Override public void unbind(T target) {
    target.recyclerviewLeft = null;
    target.recyclerviewRight = null;
  }
}
