/*
 * Binds the order-detail screen's views to the matching OrderDetailActivity fields. bind looks up
 * each view by its layout id in the given source and casts it to the field's type. unbind sets the
 * same seventeen fields back to null. The activity calls ButterKnife.bind(this), and that call
 * reaches this binder, so the layout must hold every id listed here.
 */
package com.qf.insect.shopping.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.weight.OrderDetailShowView;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is assigned from it right after its own
    // find.
    View view;
    view = finder.findRequiredView(source, R.id.order_detail_show_view, "field 'orderDetailShowView'");
    target.orderDetailShowView = finder.castView(view, R.id.order_detail_show_view, "field 'orderDetailShowView'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.tv_delivery, "field 'tvDelivery'");
    target.tvDelivery = finder.castView(view, R.id.tv_delivery, "field 'tvDelivery'");
    view = finder.findRequiredView(source, R.id.tv_delivery_company, "field 'tvDeliveryCompany'");
    target.tvDeliveryCompany = finder.castView(view, R.id.tv_delivery_company, "field 'tvDeliveryCompany'");
    // The recycler is cast to RecyclerView here, while the other views are cast to TextView or
    // OrderDetailShowView according to the field's declared type.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.tv_goods_all_price, "field 'tvGoodsAllPrice'");
    target.tvGoodsAllPrice = finder.castView(view, R.id.tv_goods_all_price, "field 'tvGoodsAllPrice'");
    view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    target.tvCouponPrice = finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    view = finder.findRequiredView(source, R.id.tv_freight_price, "field 'tvFreightPrice'");
    target.tvFreightPrice = finder.castView(view, R.id.tv_freight_price, "field 'tvFreightPrice'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvPayPrice = finder.castView(view, R.id.tv_pay_price, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount_price, "field 'tvPayAmountPrice'");
    target.tvPayAmountPrice = finder.castView(view, R.id.tv_pay_amount_price, "field 'tvPayAmountPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'");
    target.tvOrderSn = finder.castView(view, R.id.tv_order_sn, "field 'tvOrderSn'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tvPayTime'");
    target.tvPayTime = finder.castView(view, R.id.tv_pay_time, "field 'tvPayTime'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvSendTime = finder.castView(view, R.id.tv_send_time, "field 'tvSendTime'");
    view = finder.findRequiredView(source, R.id.tv_over_time, "field 'tvOverTime'");
    target.tvOverTime = finder.castView(view, R.id.tv_over_time, "field 'tvOverTime'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set, so a view added to bind needs a matching null here or
    // the activity keeps holding it after unbind.
    target.orderDetailShowView = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAdress = null;
    target.tvDelivery = null;
    target.tvDeliveryCompany = null;
    target.recyclerview = null;
    target.tvGoodsAllPrice = null;
    target.tvCouponPrice = null;
    target.tvFreightPrice = null;
    target.tvPayPrice = null;
    target.tvPayAmountPrice = null;
    target.tvOrderSn = null;
    target.tvCreateTime = null;
    target.tvPayTime = null;
    target.tvSendTime = null;
    target.tvOverTime = null;
  }
}
