/*
 * Fills each points-history row with a signed point change, its remark and its creation time.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.MyPointsModel;
import com.qf.insect.shopping.utils.LFormat;

import java.util.List;

public class MyPointsAdapter extends BaseRecyclerAdapter<MyPointsModel.Data.PointsInfo> {

    public MyPointsAdapter(Context context, List<MyPointsModel.Data.PointsInfo> datas) {
        super(context, datas);
    }

    @Override
    public void convert(VH viewHolder, MyPointsModel.Data.PointsInfo data, int position) {
        TextView tv_points = viewHolder.getView(R.id.tv_points);
        TextView tv_remark = viewHolder.getView(R.id.tv_remark);
        TextView tv_time = viewHolder.getView(R.id.tv_time);
        // Type 1 gets a "+" prefix; every other type value, including 0 or unknown ones, is shown
        // with "-".
        tv_points.setText((data.getType() == 1 ? "+" : "-") + data.getPoint());
        tv_remark.setText(data.getRemark());
        // The creation stamp is turned into text by LFormat.stampToDate with a year-month-day
        // hour:minute:second pattern.
        tv_time.setText(LFormat.stampToDate(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_my_points;
    }
}
