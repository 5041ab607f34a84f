/*
 * Serves a list of fragments to a ViewPager; page n is list element n, and the page count is the
 * list size.
 */
package com.qf.insect.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页四个标签页的适配器, 页码即列表下标
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for an item only when that page's fragment is not already held by the
        // FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
