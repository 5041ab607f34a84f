/*
 * Adds nothing to GridLayoutManager; the constructor only forwards the context and span count.
 */
package com.qf.insect.shopping.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局管理器
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
