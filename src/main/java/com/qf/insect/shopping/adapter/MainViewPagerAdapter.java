/*
 * Pages a list of views. Each page is the list element at its position; it is added to the pager
 * when shown and removed when dropped, so the key object for a page is the view itself.
 */
package com.qf.insect.shopping.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器 (轮播图, 商品详情底部的网页和列表)
 */
public class MainViewPagerAdapter<T extends View> extends PagerAdapter {

    private List<T> views;

    public MainViewPagerAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // The count follows the list, and the pager only sees list changes after
        // notifyDataSetChanged.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
