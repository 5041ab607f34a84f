/*
 * Behaves exactly like LinearLayoutManager; the constructor only passes the context, orientation
 * and reverse flag to it.
 */
package com.qf.insect.shopping.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表布局管理器
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
