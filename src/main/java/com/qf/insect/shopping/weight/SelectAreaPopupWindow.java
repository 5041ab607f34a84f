/*
 * A focusable, full-width popup inflated from popup_select_area, holding three PickerViews for
 * province, city and area. The caller fills them through the getters and reads their texts when
 * onAreaSure fires. Both the confirm and cancel buttons close the popup; confirm calls the
 * listener first.
 */
package com.qf.insect.shopping.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qf.insect.shopping.R;

/**
 * 省市区选择弹窗: 三个滚轮, 确定时回调 onAreaSure
 */
public class SelectAreaPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnSelectClickListener {
        void onAreaSure();
    }

    private PickerView provinceView;
    private PickerView cityView;
    private PickerView areaView;
    private OnSelectClickListener onSelectClickListener;

    public SelectAreaPopupWindow(Context context) {
        // The final true makes the window focusable, so it receives key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_area, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        provinceView = (PickerView) view.findViewById(R.id.picker_province);
        cityView = (PickerView) view.findViewById(R.id.picker_city);
        areaView = (PickerView) view.findViewById(R.id.picker_area);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // On older platforms a PopupWindow without a background ignores outside touches and back,
        // so this drawable makes setOutsideTouchable take effect.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
    }

    public PickerView getProvinceView() {
        return provinceView;
    }

    public PickerView getCityView() {
        return cityView;
    }

    public PickerView getAreaView() {
        return areaView;
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    @Override
    public void onClick(View v) {
        // onAreaSure takes no arguments, so the handler reads the choices itself, for example with
        // getProvinceView().getText().
        if (v.getId() == R.id.tv_sure && onSelectClickListener != null) {
            onSelectClickListener.onAreaSure();
        }
        dismiss();
    }
}
