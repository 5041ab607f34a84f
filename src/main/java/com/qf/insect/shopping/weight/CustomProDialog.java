/*
 * A progress dialog that touches outside its window can't close. showProDialog sets the message
 * before the visibility check, so the text updates even when the dialog is already showing.
 */
package com.qf.insect.shopping.weight;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度框. 已显示时再次调用 showProDialog 只更新文字, 不会叠加第二个
 */
public class CustomProDialog extends ProgressDialog {

    public CustomProDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public void showProDialog(String message) {
        setMessage(message);
        if (!isShowing()) {
            show();
        }
    }
}
