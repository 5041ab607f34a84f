/*
 * Holds the single Application instance for static access, plus a list of pages that register
 * themselves so finishAllActivity can close them together. Its static block sets the default
 * refresh header and footer before any refresh layout is built.
 */
package com.qf.insect.shopping.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口, 记录打开的页面 (首页 MainActivity 除外), 以便一起关闭
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    // SmartRefreshLayout 2.x 不再自带默认的刷新头和加载尾, 没有它们就不能下拉刷新, 也不能上拉加载更多
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    public static MyApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, which runs before any activity, so pages can call getInstance in their
        // setContentView.
        instance = this;
    }

    /**
     * Pages register in their setContentView, and the list holds them until finishAllActivity
     * clears it.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭记录的所有页面, 只留下首页
     */
    public void finishAllActivity() {
        for (Activity activity : activityList) {
            // Pages already finishing are skipped, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared so that closed pages are not finished again on a later call.
        activityList.clear();
    }
}
