/*
 * Renders shopping-cart entries into listitem_cart rows: a checkbox image driven by the item's
 * select flag, a cover picture, name, price and quantity. The minus and plus areas do not change
 * the count themselves. They report the row position to an OnCountClickListener set through
 * setOnCountClickListener, and the caller updates the data and rebinds.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.CartInfoModel;
import com.qf.insect.shopping.model.Config;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * 购物车列表适配器
 */
public class CartAdapter extends BaseRecyclerAdapter<CartInfoModel.Data.CartInfo> {

    public CartAdapter(Context context,
                       List<CartInfoModel.Data.CartInfo> list) {
        super(context, list);
    }

    @Override
    public void convert(VH vh, CartInfoModel.Data.CartInfo cartInfo, final int position) {
        ImageView iv_cb = vh.getView(R.id.iv_cb);
        ImageView iv_goods_pic = vh.getView(R.id.iv_goods_pic);
        TextView tv_name = vh.getView(R.id.tv_name);
        TextView tv_price = vh.getView(R.id.tv_price);
        TextView tv_count = vh.getView(R.id.tv_count);
        RelativeLayout layout_cut = vh.getView(R.id.layout_cut);
        RelativeLayout layout_add = vh.getView(R.id.layout_add);

        // The checkbox is a plain ImageView. Selection is drawn by swapping between the
        // checkbox_pre and checkbox_n backgrounds, and both branches set it so recycled rows never
        // keep a stale state.
        if (cartInfo.isSelect() == true){
            iv_cb.setBackgroundResource(R.drawable.checkbox_pre);
        } else {
            iv_cb.setBackgroundResource(R.drawable.checkbox_n);
        }

        // A non-empty cover path is appended to Config.URL_SERVER and loaded through LGlideUtils.
        // A null or empty path shows the goods_default drawable instead.
        if (!TextUtils.isEmpty(cartInfo.getGoodsCover())){
            LGlideUtils.getInstance().displayImage(mContext, Config.URL_SERVER +
                    cartInfo.getGoodsCover(), iv_goods_pic);
        } else {
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.goods_default, iv_goods_pic);
        }
        tv_name.setText(cartInfo.getGoodsName());
        // The price carries a space after the currency sign, for example ¥ 12.5.
        tv_price.setText("¥ " + cartInfo.getGoodsMallPrice());
        // The empty-string concatenation turns the count into text. This keeps a numeric count
        // from reaching TextView's setText(int) overload, which reads its argument as a string
        // resource id.
        tv_count.setText("" + cartInfo.getGoodsNum());

        // Both handlers capture the bind-time position and do nothing while no listener is
        // registered.
        layout_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCountClickListener != null){
                    mOnCountClickListener.onCutClick(position);
                }
            }
        });

        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCountClickListener != null){
                    mOnCountClickListener.onAddClick(position);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.listitem_cart;
    }

    private OnCountClickListener mOnCountClickListener;

    public interface OnCountClickListener {
        void onCutClick(int position);
        void onAddClick(int position);
    }

    public void setOnCountClickListener(OnCountClickListener onCountClickListener){
        this.mOnCountClickListener = onCountClickListener;
    }
}
