/*
 * Fills each coupon row with its amount and its validity period.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.CouponInfo;
import com.qf.insect.shopping.model.GoodsInfo;

import java.util.List;

public class MyCouponAdapter extends BaseRecyclerAdapter<CouponInfo> {

    private List<GoodsInfo> mDatas;

    public MyCouponAdapter(Context context, List<CouponInfo> datas) {
        super(context, datas);
    }

    @Override
    public void convert(VH viewHolder, CouponInfo data, int position) {
        TextView tv_money = viewHolder.getView(R.id.tv_money);
        TextView tv_time = viewHolder.getView(R.id.tv_time);

        // Concatenating with "" passes a CharSequence to setText, so a numeric amount is shown as
        // text instead of being taken as a resource ID.
        tv_money.setText(data.getAmount()+ "");
        // The period reads start 至 (to) end, using the preformatted start and end strings.
        tv_time.setText(data.getStartTimeStr() + " 至 " + data.getEndTimeStr());
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_my_coupon;
    }
}
