/*
 * Wires MineFragment's annotated view fields to the views in its inflated layout, and clears them
 * again. bind looks up each view by its resource id under the given source and casts it into the
 * matching field of the target. unbind sets the same thirteen fields back to null, so the fragment
 * stops holding views after teardown. ButterKnife.bind and ButterKnife.unbind in MineFragment
 * reach these two methods.
 */
package com.qf.insect.shopping.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

/**
 * The type bound T extends MineFragment, so the binder can write the fragment's package-private
 * fields directly from the same package.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then stores it
    // cast to the field's declared type.
    View view;
    // findRequiredView is the required form, so a layout without this id fails binding instead of
    // leaving a null field; the quoted string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.mine_bg, "field 'mineBg'");
    target.mineBg = finder.castView(view, R.id.mine_bg, "field 'mineBg'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.layout_collect, "field 'layoutCollect'");
    target.layoutCollect = finder.castView(view, R.id.layout_collect, "field 'layoutCollect'");
    view = finder.findRequiredView(source, R.id.layout_adress, "field 'layoutAdress'");
    target.layoutAdress = finder.castView(view, R.id.layout_adress, "field 'layoutAdress'");
    view = finder.findRequiredView(source, R.id.layout_points, "field 'layoutPoints'");
    target.layoutPoints = finder.castView(view, R.id.layout_points, "field 'layoutPoints'");
    view = finder.findRequiredView(source, R.id.layout_feedback, "field 'layoutFeedback'");
    target.layoutFeedback = finder.castView(view, R.id.layout_feedback, "field 'layoutFeedback'");
    view = finder.findRequiredView(source, R.id.layout_about, "field 'layoutAbout'");
    target.layoutAbout = finder.castView(view, R.id.layout_about, "field 'layoutAbout'");
    view = finder.findRequiredView(source, R.id.layout_exit, "field 'layoutExit'");
    target.layoutExit = finder.castView(view, R.id.layout_exit, "field 'layoutExit'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.tv_ship, "field 'tvShip'");
    target.tvShip = finder.castView(view, R.id.tv_ship, "field 'tvShip'");
    view = finder.findRequiredView(source, R.id.layout_my_order, "field 'layoutMyOrder'");
    target.layoutMyOrder = finder.castView(view, R.id.layout_my_order, "field 'layoutMyOrder'");
  }

  @Override
  public void unbind(T target) {
    // The order of clearing does not matter; each field simply drops its reference to a view of
    // the destroyed layout.
    target.mineBg = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvId = null;
    target.layoutCollect = null;
    target.layoutAdress = null;
    target.layoutPoints = null;
    target.layoutFeedback = null;
    target.layoutAbout = null;
    target.layoutExit = null;
    target.tvPay = null;
    target.tvShip = null;
    target.layoutMyOrder = null;
  }
}
