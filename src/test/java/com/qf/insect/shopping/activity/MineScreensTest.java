/*
 * Opens each screen the mine tab leads to directly, with the extras the tab would pass, after
 * setUp restarts the shop server and logs in demo01. open() stores the controller so tearDown can
 * close it. The points tests page through the history with pull(), which starts the refresh
 * layout's load or refresh and idles the main looper until the answer is applied. The coupon,
 * feedback and about tests read views and toasts and check TestShop.server.store for what reached
 * the server.
 */
package com.qf.insect.shopping.activity;

import static com.qf.insect.shopping.Screens.row;
import static com.qf.insect.shopping.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.TestShop;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/**
 * The screens the mine tab opens (with the extras it gives): points, coupons, feedback and about.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private ActivityController<?> controller;

    @Before
    public void setUp() throws IOException {
        TestShop.restart();
        TestShop.login(RuntimeEnvironment.getApplication(), "demo01", "123456");
    }

    @After
    public void tearDown() {
        controller.close();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fills in the component, so callers pass an Intent holding only extras.
        controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        return screen.cast(controller.get());
    }

    /** Pulls the list's end (or its top) and waits until the screen has taken the answer. */
    private static void pull(MyPointsActivity points, boolean atEnd) {
        // Asserting the result makes a pull that did not start fail here instead of showing up
        // later as a wrong count.
        assertTrue(atEnd ? points.smartRefreshLayout.autoLoadMore() : points.smartRefreshLayout.autoRefresh());
        // One second of looper time lets the layout's start animation run and fire its callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestShop.idleUntil(() -> points.smartRefreshLayout.getState() != RefreshState.Loading
                && points.smartRefreshLayout.getState() != RefreshState.Refreshing);
        // Two more seconds let the finish animation and the adapter update settle before rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pointsShowTheBalanceAndTheHistoryLoadsMoreAtTheEnd() {
        MyPointsActivity points = open(MyPointsActivity.class, new Intent().putExtra("points", 5000));
        assertEquals("5000", points.tvPoints.getText().toString());
        // The first page holds 20 entries, newest first: +50 from a purchase, then -40.
        TestShop.idleUntil(() -> points.recyclerview.getAdapter().getItemCount() == 20);
        View newest = row(points.recyclerview, 0);
        assertEquals("+50", text(newest, R.id.tv_points));
        assertEquals("购物赠送", text(newest, R.id.tv_remark));
        assertEquals("-40", text(row(points.recyclerview, 1), R.id.tv_points));
        pull(points, true);
        // Loading more appends the last 5 entries, 20 + 5 = 25, with the oldest, +10, at index 24.
        assertEquals(25, points.recyclerview.getAdapter().getItemCount());
        assertEquals("+10", text(row(points.recyclerview, 24), R.id.tv_points));
    }

    @Test
    public void pointsPastTheLastPageAddNothingAndRefreshStartsAgain() {
        MyPointsActivity points = open(MyPointsActivity.class, new Intent().putExtra("points", 5000));
        TestShop.idleUntil(() -> points.recyclerview.getAdapter().getItemCount() == 20);
        pull(points, true);
        // The second pull asks past the last page and must append nothing.
        pull(points, true);
        assertEquals(25, points.recyclerview.getAdapter().getItemCount());
        // A refresh replaces the list with the first page instead of adding to it: 20 rows, with
        // +50 first again.
        pull(points, false);
        assertEquals(20, points.recyclerview.getAdapter().getItemCount());
        assertEquals("+50", text(row(points.recyclerview, 0), R.id.tv_points));
    }

    @Test
    public void couponTabsListByStatusAndAKnownCodeIsRedeemed() {
        MyCouponActivity coupons = open(MyCouponActivity.class, new Intent());
        TestShop.idleUntil(() -> coupons.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals("5.0", text(row(coupons.recyclerview, 0), R.id.tv_money));

        // A valid code puts its coupon at the top, with the validity shown as start 至 end.
        coupons.etFav.setText("INSECT10");
        coupons.tvGet.performClick();
        TestShop.idleUntil(() -> coupons.recyclerview.getAdapter().getItemCount() == 2);
        View redeemed = row(coupons.recyclerview, 0);
        assertEquals("10.0", text(redeemed, R.id.tv_money));
        assertEquals("2026-12-01 至 2027-06-30", text(redeemed, R.id.tv_time));

        // Tab switches reload from the server; waiting on the amount too ensures the single row
        // belongs to the new tab, not the old list.
        coupons.layoutAlreadyUsed.performClick();
        TestShop.idleUntil(() -> coupons.recyclerview.getAdapter().getItemCount() == 1
                && "8.0".equals(text(row(coupons.recyclerview, 0), R.id.tv_money)));
        coupons.layoutAlreadyLose.performClick();
        TestShop.idleUntil(() -> "20.0".equals(text(row(coupons.recyclerview, 0), R.id.tv_money)));
        assertEquals(1, coupons.recyclerview.getAdapter().getItemCount());
    }

    @Test
    public void unknownOrSpentCouponCodeIsRefusedAndTheListStays() {
        MyCouponActivity coupons = open(MyCouponActivity.class, new Intent());
        TestShop.idleUntil(() -> coupons.recyclerview.getAdapter().getItemCount() == 1);
        coupons.tvGet.performClick();
        // The empty-field toast is checked without idling, before any server round trip could
        // finish.
        assertEquals("请输入激活码!", ShadowToast.getTextOfLatestToast());

        coupons.etFav.setText("NOSUCHCODE");
        coupons.tvGet.performClick();
        TestShop.idleUntil(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));

        coupons.etFav.setText("INSECT10");
        coupons.tvGet.performClick();
        TestShop.idleUntil(() -> coupons.recyclerview.getAdapter().getItemCount() == 2);
        // The field still holds INSECT10, so this click redeems the same code again.
        coupons.tvGet.performClick();
        TestShop.idleUntil(() -> "激活码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, coupons.recyclerview.getAdapter().getItemCount());
        // The store still holds 4 coupons, so the refused redeem created no record.
        assertEquals(4, TestShop.server.store.coupons.size());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAWrittenOne() {
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        feedback.tvCommit.performClick();
        assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
        // settle lets any pending request finish, so the empty store proves nothing was sent.
        TestShop.settle();
        assertTrue(TestShop.server.store.feedbacks.isEmpty());
        assertFalse(feedback.isFinishing());

        // Surrounding spaces are trimmed before sending, as the stored content shows.
        feedback.etContent.setText("  希望多上些甲虫标本  ");
        feedback.tvCommit.performClick();
        // The screen finishes once the server accepts, which marks the round trip as done.
        TestShop.idleUntil(feedback::isFinishing);
        JsonObject sent = TestShop.server.store.feedbacks.get(0);
        assertEquals("希望多上些甲虫标本", sent.get("content").getAsString());
        // The feedback carries the logged-in user's id, 1 for demo01.
        assertEquals(1, sent.get("userId").getAsInt());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = open(AboutActivity.class, new Intent());
        assertEquals("虫警商城", about.tvName.getText().toString());
        assertEquals("版本 1.0", about.tvVersion.getText().toString());
    }
}
