/*
 * Looks up et_content and tv_commit, casts them into FeedBackActivity's etContent and tvCommit,
 * and nulls both on unbind. ButterKnife.bind in findViewById triggers bind, and the base class's
 * onDestroy triggers unbind.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

// Generated code from Butter Knife. Do not modify!
public class FeedBackActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
  }

  @Override public void unbind(T target) {
    target.etContent = null;
    target.tvCommit = null;
  }
}
