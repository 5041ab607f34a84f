/*
 * Copies the recycler view and refresh layout from the inflated views into MyCollectActivity's
 * fields by resource id.
 */
package com.qf.insect.shopping.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

/**
 * findRequiredView fails on a missing id instead of leaving a field null; unbind sets both fields
 * back to null.
 */
public class MyCollectActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.MyCollectActivity> implements ButterKnife.ViewBinder<T> { @Override public void bind(ButterKnife.Finder finder, final T target, Object source) { View view; view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"); target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'"); view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"); target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"); } @Override public void unbind(T target) { target.recyclerview = null; target.smartRefreshLayout = null; } }
