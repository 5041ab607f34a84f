/*
 * Binds shipping-address records into listitem_address_manage rows on top of BaseRecyclerAdapter,
 * filling in name, phone and address text and toggling a default tag. The type passed to the
 * constructor decides whether the delete control appears. In OrderMakeSureActivity.ADDRESS_CHOOSE
 * mode it is hidden; in any other mode it is visible. A tap on delete goes to the
 * OnDelAdressListener set through setOnDelAdressListener, carrying the row position captured when
 * the row was bound.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.activity.OrderMakeSureActivity;
import com.qf.insect.shopping.model.AddressInfoModel;

import java.util.List;

/**
 * 地址管理适配器
 */
public class AddressManAdapter extends BaseRecyclerAdapter<AddressInfoModel.Data.AddressInfo> {


    /**
     * Display mode fixed at construction; convert only compares it against
     * OrderMakeSureActivity.ADDRESS_CHOOSE.
     */
    private int type;

    public AddressManAdapter(Context context, List<AddressInfoModel.Data.AddressInfo> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public void convert(VH vh, AddressInfoModel.Data.AddressInfo addressInfo, final int position) {
        TextView tv_name = vh.getView(R.id.tv_name);
        TextView tv_default = vh.getView(R.id.tv_default);
        TextView tv_phone = vh.getView(R.id.tv_phone);
        TextView tv_address = vh.getView(R.id.tv_address);
        TextView tv_del = vh.getView(R.id.tv_del);

        tv_name.setText(addressInfo.getUserName());
        // The default tag is shown when getIsDefault() returns 0 and hidden for any other value,
        // such as 1.
        if (addressInfo.getIsDefault() == 0){
            tv_default.setVisibility(View.VISIBLE);
        } else {
            tv_default.setVisibility(View.GONE);
        }
        tv_phone.setText(addressInfo.getUserPhone());
        tv_address.setText(addressInfo.getUserAddress());
        if (type == OrderMakeSureActivity.ADDRESS_CHOOSE){
            tv_del.setVisibility(View.GONE);
        } else {
            tv_del.setVisibility(View.VISIBLE);
        }
        // The handler is attached even when the delete view is GONE. The null check at tap time
        // means taps are ignored until a listener is registered.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDelAdressListener != null){
                    mOnDelAdressListener.onDelAdress(position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_address_manage;
    }

    private OnDelAdressListener mOnDelAdressListener;

    public interface OnDelAdressListener {
        void onDelAdress(int position);
    }

    public void setOnDelAdressListener(OnDelAdressListener onDelAdressListener){
        this.mOnDelAdressListener = onDelAdressListener;
    }
}
