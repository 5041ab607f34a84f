/*
 * A ViewPager that ignores touch input. Both touch methods return false, so swipes never change
 * the page. Pages change only through code such as setCurrentItem.
 */
package com.qf.insect.shopping.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的 ViewPager: 只由标签点击切换页面, 标签的选中状态才不会和页面错开
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
