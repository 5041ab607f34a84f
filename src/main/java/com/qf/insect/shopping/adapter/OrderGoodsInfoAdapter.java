/*
 * Binds each goods entry of an order to a list row showing its picture, name, price and quantity,
 * plus an apply button whose visibility and label depend on the order status passed to the
 * constructor. The base adapter calls convert for each row. A click on the button is passed on,
 * with the row position, to the listener set through setOnApplyGoodsClickListener. That listener
 * is read at click time, so it can be set after construction.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * 订单中商品信息的adapter，用来展示商品列表
 *
 */
public class OrderGoodsInfoAdapter extends BaseRecyclerAdapter<OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> {

    private OnApplyGoodsClickListener mOnApplyGoodsClickListener;
    /**
     * Order status fixed for the whole list at construction; every row uses the same value in the
     * switch in convert.
     */
    private int status;
    public OrderGoodsInfoAdapter(Context context, List<OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> list, int status) {
        super(context, list);
        this.status = status;
    }

    /**
     * @param vh     VH
     * @param item     item 数据实体
     * @param position int position
     */
    @Override
    public void convert(VH vh, OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo item, int position) {

        ImageView ivPic = vh.getView(R.id.iv_pic);
        TextView tvName = vh.getView(R.id.tv_name);
        TextView tvPrice = vh.getView(R.id.tv_price);
        TextView tvCount = vh.getView(R.id.tv_count);
        TextView tvApply = vh.getView(R.id.tv_apply);
        // A null or empty picture path shows the bundled default drawable; otherwise the stored
        // path is appended to the server base URL, so "a.jpg" loads from URL_SERVER + "a.jpg".
        if (TextUtils.isEmpty(item.getGoodsPic())) {
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, ivPic);
        } else {
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER + item.getGoodsPic(), ivPic);
        }
        tvName.setText(item.getGoodsName());
        tvPrice.setText("¥" + item.getGoodsPrice());
        tvCount.setText("x" + item.getGoodsQuantity());

        // Status 6 picks the label per item: a null apply id gives the apply label, any apply id
        // gives the view-details label. Statuses 1, 2 and 3 always show the apply label, and any
        // other status hides the button.
        switch (status){
            case 6:
                tvApply.setVisibility(View.VISIBLE);
                if (item.getApplyId() == null){
                    tvApply.setText("申请售后");
                }else{
                    tvApply.setText("查看详情");
                }
                break;
            case 3:
            case 1:
            case 2:
                tvApply.setVisibility(View.VISIBLE);
                tvApply.setText("申请售后");
                break;
            default:
                tvApply.setVisibility(View.GONE);
                break;
        }
        // A new listener is attached on every bind, replacing the one left on a recycled view, so
        // the captured position is the current row's. The null check makes clicks do nothing until
        // a listener is set.
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnApplyGoodsClickListener != null){
                    mOnApplyGoodsClickListener.onApplyGoods(position);
                }
            }
        });

    }

    /**
     * @return view 每一个item view
     */
    public View getItemView() {
        // Inflates a fresh row from getLayoutId without attaching it to any parent.
        return LayoutInflater.from(mContext).inflate(getLayoutId(), null, false);
    }

    public interface OnApplyGoodsClickListener{
        void onApplyGoods(int position);
    }

    public void setOnApplyGoodsClickListener(OnApplyGoodsClickListener onApplyGoodsClickListener){
        this.mOnApplyGoodsClickListener = onApplyGoodsClickListener;
    }

    /**
     * 需要在itemView中 R.layout.~  为其赋布局文件id
     *
     * @return int
     */
    @Override
    public int getLayoutId() {
        return R.layout.listitem_order_goods_info;
    }
}
