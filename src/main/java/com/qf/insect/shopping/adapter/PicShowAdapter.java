/*
 * Shows a list of picture slots, each displaying either a local image file or an add placeholder,
 * with the choice taken from a flag on each PicShowInfo.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.PicShowInfo;
import com.qf.insect.shopping.utils.LGlideUtils;

import java.util.List;

/**
 * 显示本地图片的adapter
 *
 */
public class PicShowAdapter extends BaseRecyclerAdapter<PicShowInfo> {

    public PicShowAdapter(Context context, List<PicShowInfo> list) {
        super(context, list);
    }

    /**
     * @param vh     VH
     * @param item     item 数据实体
     * @param position int position
     */
    @Override
    public void convert(VH vh, PicShowInfo item, int position) {

        ImageView ivPic = vh.getView(R.id.iv_pic);

        // When isBind is true the local file at getFilePath is loaded; when false the path is
        // ignored and the img_add drawable is shown instead.
        if (item.isBind()){
            LGlideUtils.getInstance().displayFileImage(mContext, item.getFilePath(), ivPic);
        }else{
            LGlideUtils.getInstance().displayImage(mContext, R.drawable.img_add, ivPic);
        }

    }

    /**
     * 需要在itemView中 R.layout.~  为其赋布局文件id
     *
     * @return int
     */
    @Override
    public int getLayoutId() {
        return R.layout.listitem_img_show;
    }
}
