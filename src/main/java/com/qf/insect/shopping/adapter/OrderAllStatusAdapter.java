/*
 * Binds each order row: order number, logistics number, time and paid amount, a status label and
 * action buttons chosen from the status code, and a nested vertical list of the order's goods
 * driven by OrderGoodsInfoAdapter. Clicks inside a row become callbacks carrying the order's
 * adapter position, plus the goods position for nested events. Three optional listeners receive
 * them; each is read when the click happens, so listeners may be set before or after binding, and
 * a null listener makes that click do nothing.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.OrderStatusModel;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;

import java.util.List;

public class OrderAllStatusAdapter extends BaseRecyclerAdapter<OrderStatusModel.Data.OrderStatusInfo> {

    private OnApplyOrderClickListener mOnApplyOrderClickListener;
    private OnChildItemClickListener mOnChildItemClickListener;
    private OnOrderOpertionClickListener mOnOrderOpertionClickListener;

    public OrderAllStatusAdapter(Context context, List<OrderStatusModel.Data.OrderStatusInfo> datas) {
        super(context, datas);
    }

    @Override
    public void convert(VH viewHolder, final OrderStatusModel.Data.OrderStatusInfo data, final int position) {
        TextView tv_order_num = viewHolder.getView(R.id.tv_order_num);
        TextView tv_logistics = viewHolder.getView(R.id.tv_logistics);
        TextView tv_status = viewHolder.getView(R.id.tv_status);
        RecyclerView recyclerview = viewHolder.getView(R.id.recyclerview);
        TextView tv_time = viewHolder.getView(R.id.tv_time);
        TextView tv_price = viewHolder.getView(R.id.tv_price);
        LinearLayout layout_bottom = viewHolder.getView(R.id.layout_bottom);
        TextView tv_cancle_order = viewHolder.getView(R.id.tv_cancle_order);
        TextView tv_to_pay = viewHolder.getView(R.id.tv_to_pay);

        tv_order_num.setText("订单号 : " + data.getOrderSn());
        tv_logistics.setText("物流 : " + data.getDeliverySn());
        tv_time.setText(data.getCreateTimeStr());
        tv_price.setText("¥ " + data.getPayAmount());

        // Statuses 0 and 2 are the only ones with actions: 0 shows cancel and pay, 2 hides cancel
        // and relabels the same pay button as confirm receipt. Both set each button's visibility
        // explicitly because a reused holder keeps its last state.
        if (data.getStatus() == 0){
            tv_status.setText("待付款");
            layout_bottom.setVisibility(View.VISIBLE);
            tv_cancle_order.setVisibility(View.VISIBLE);
            tv_to_pay.setVisibility(View.VISIBLE);
            tv_to_pay.setText("去支付");

        } else if (data.getStatus() == 1) {
            tv_status.setText("待发货");
            layout_bottom.setVisibility(View.GONE);
        } else if (data.getStatus() == 2) {
            tv_status.setText("已发货");
            layout_bottom.setVisibility(View.VISIBLE);
            tv_cancle_order.setVisibility(View.GONE);
            tv_to_pay.setVisibility(View.VISIBLE);
            tv_to_pay.setText("确认收货");

        } else if (data.getStatus() == 3) {
            tv_status.setText("已完成");
            layout_bottom.setVisibility(View.GONE);

        } else if (data.getStatus() == 4) {
            tv_status.setText("已关闭");
            layout_bottom.setVisibility(View.GONE);
        } else if (data.getStatus() == 5) {
            tv_status.setText("无效订单");
            layout_bottom.setVisibility(View.GONE);
        } else if (data.getStatus() == 6) {
            tv_status.setText("售后订单");
            layout_bottom.setVisibility(View.GONE);
        }


        final List<OrderStatusModel.Data.OrderStatusInfo.GoodsStatusInfo> goodsStatusInfoList = data.getGoodsList();
        // A new goods adapter is built on every bind and receives the order status at
        // construction.
        final OrderGoodsInfoAdapter orderGoodsInfoAdapter = new OrderGoodsInfoAdapter(mContext,
                goodsStatusInfoList, data.getStatus());
        recyclerview.setLayoutManager(new MyLinearLayoutManager(mContext, MyLinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // order list.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        // Removing the existing decoration first matters because RecyclerView adds up the offsets
        // of every decoration; without it each rebind of the same holder would stack another y30
        // gap.
        if (recyclerview.getItemDecorationCount() > 0){
            recyclerview.removeItemDecorationAt(0);
        }
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every goods line gets a y30 bottom gap except the last, so a list of 3 lines has
                // gaps under positions 0 and 1 only.
                outRect.bottom = (int) mContext.getResources().getDimension(R.dimen.y30);
                if (parent.getChildLayoutPosition(view) == goodsStatusInfoList.size() - 1){
                    outRect.bottom = 0;
                }
            }
        });
        recyclerview.setAdapter(orderGoodsInfoAdapter);
        // Nested goods events are re-emitted with this row's captured position, so the host gets
        // the pair (order position, goods position).
        orderGoodsInfoAdapter.setOnApplyGoodsClickListener(new OrderGoodsInfoAdapter.OnApplyGoodsClickListener() {
            @Override
            public void onApplyGoods(int orderGoodsPosition) {
                if (mOnApplyOrderClickListener != null){
                    mOnApplyOrderClickListener.onApplyOrder(position, orderGoodsPosition);
                }
            }
        });
        orderGoodsInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClickListener(BaseRecyclerAdapter baseAdapter, int pos) {
                if (mOnChildItemClickListener != null){
                    mOnChildItemClickListener.onChildItemClick(position, pos);
                }
            }
        });
        tv_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnOrderOpertionClickListener != null){
                    mOnOrderOpertionClickListener.onOrderCancle(position);
                }
            }
        });
        // The status is checked again at click time: 0 calls onOrderToPay, 2 calls onOrderSure,
        // and any other status does nothing.
        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnOrderOpertionClickListener != null){
                    if (data.getStatus() == 0){
                        mOnOrderOpertionClickListener.onOrderToPay(position);
                    } else if (data.getStatus() == 2){
                        mOnOrderOpertionClickListener.onOrderSure(position);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_order_all_status;
    }

    /**
     * Receives an after-sale request for one goods line, identified by order position and its
     * position in that order's goods list.
     */
    public interface OnApplyOrderClickListener{
        void onApplyOrder(int orderPosition, int orderGoodsPosition);
    }

    /**
     * Receives a tap on a goods line inside an order, with the same pair of positions.
     */
    public interface OnChildItemClickListener{
        void onChildItemClick(int orderPosition, int childPosition);
    }

    /**
     * Receives an order's bottom-bar actions: cancel from the cancel button, and pay or confirm
     * receipt from the shared pay button depending on status.
     */
    public interface OnOrderOpertionClickListener{
        void onOrderCancle(int orderPosition);
        void onOrderToPay(int orderPosition);
        void onOrderSure(int orderPosition);
    }

    public void setOnApplyOrderClickListener(OnApplyOrderClickListener onApplyOrderClickListener) {
        mOnApplyOrderClickListener = onApplyOrderClickListener;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        mOnChildItemClickListener = onChildItemClickListener;
    }

    public void setOnOrderOpertionClickListener(OnOrderOpertionClickListener onOrderOpertionClickListener) {
        mOnOrderOpertionClickListener = onOrderOpertionClickListener;
    }
}
