/*
 * Drives the cart tab of a logged-in MainActivity against the test shop server and checks both the
 * screen and the server's cart store. Each test starts from a restarted server and a fresh
 * activity, taps rows, plus, minus, delete or settle, and waits with TestShop.idleUntil for the
 * asynchronous answer to show. Totals are checked as price times count summed over the selected
 * rows, and count reads back what a tap wrote on the server.
 */
package com.qf.insect.shopping.fragment;

import static com.qf.insect.shopping.Screens.laidOutRow;
import static com.qf.insect.shopping.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.activity.MainActivity;
import com.qf.insect.shopping.activity.OrderMakeSureActivity;
import com.qf.insect.shopping.model.GoodsInfo;
import shopserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/**
 * The cart tab against the shop server: the seed cart holds row 1 (goods 3, 99.0 × 2) and row 2
 * (goods 9, 19.9 × 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private CartFragment cart;

    @Before
    public void setUp() throws IOException {
        // Restarting resets the store to the seed cart, and logging in before the activity is
        // built lets the tab load that user's cart.
        TestShop.restart();
        TestShop.login(RuntimeEnvironment.getApplication(), "demo01", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Clearing here means later getNextStartedActivity calls see only the activities a test
        // itself starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.layout_cart).performClick();
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        cart = (CartFragment) pager.getAdapter().instantiateItem(pager, 2);
        // The cart arrives asynchronously, and every test below assumes both seed rows are
        // present.
        TestShop.idleUntil(() -> cart.recyclerview.getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        controller.close();
    }

    public static int count(int cartsId) {
        // Reads the goodsNum the server store holds for the cart row with that id, so a test can
        // see what a tap changed there.
        return Store.find(TestShop.server.store.carts, "id", cartsId).get("goodsNum").getAsInt();
    }

    @Test
    public void listShowsTheServerRows() {
        assertEquals("独角仙标本", text(laidOutRow(cart.recyclerview, 0), R.id.tv_name));
        assertEquals("2", text(laidOutRow(cart.recyclerview, 0), R.id.tv_count));
        assertEquals("昆虫果冻", text(laidOutRow(cart.recyclerview, 1), R.id.tv_name));
        assertEquals("已选(0)", cart.tvCountOrder.getText().toString());
    }

    @Test
    public void refreshesAnsweredAfterTheScreenClosedAreDropped() {
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        MainNewFragment home = (MainNewFragment) pager.getAdapter().instantiateItem(pager, 0);
        // Both refreshes are started and the activity is destroyed before their answers are
        // processed. Settle then delivers them, and the test passes only if nothing fails on the
        // closed screen.
        home.onRefresh(home.smartRefreshLayout);
        cart.onRefresh(cart.smartRefreshLayout);
        controller.pause().stop().destroy();
        TestShop.settle();
    }

    @Test
    public void plusAndMinusSetTheCountOnTheServerAndStopAtOne() {
        // Row 0 holds 2, so plus sets 3 on the server and minus brings it back to 2.
        laidOutRow(cart.recyclerview, 0).findViewById(R.id.layout_add).performClick();
        TestShop.idleUntil(() -> "3".equals(text(laidOutRow(cart.recyclerview, 0), R.id.tv_count)));
        assertEquals(3, count(1));
        laidOutRow(cart.recyclerview, 0).findViewById(R.id.layout_cut).performClick();
        TestShop.idleUntil(() -> "2".equals(text(laidOutRow(cart.recyclerview, 0), R.id.tv_count)));
        assertEquals(2, count(1));

        // Row 1 already holds 1, so minus shows a toast instead. Settle lets any pending work
        // finish before the server count is checked to still be 1.
        laidOutRow(cart.recyclerview, 1).findViewById(R.id.layout_cut).performClick();
        assertEquals("当前数量已为最小值!", ShadowToast.getTextOfLatestToast());
        TestShop.settle();
        assertEquals(1, count(2));
        assertEquals("1", text(laidOutRow(cart.recyclerview, 1), R.id.tv_count));
    }

    @Test
    public void aRowGoneFromTheServerKeepsItsCountAndTellsWhy() {
        // With cart row 2 removed from the store, the next plus on it fails on the server. The
        // shown count must stay 1, and the server's message appears as a toast.
        TestShop.server.store.carts.remove(Store.find(TestShop.server.store.carts, "id", 2));
        laidOutRow(cart.recyclerview, 1).findViewById(R.id.layout_add).performClick();
        TestShop.idleUntil(() -> "购物车里没有该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(laidOutRow(cart.recyclerview, 1), R.id.tv_count));
    }

    @Test
    public void selectingRowsTotalsTheirPriceTimesCount() {
        // Row 0 alone gives 99.0 × 2 = 198.0; adding row 1 gives 198.0 + 19.9 × 1 = 217.9.
        laidOutRow(cart.recyclerview, 0).performClick();
        assertEquals("已选(1)", cart.tvCountOrder.getText().toString());
        assertEquals("￥198.0", cart.tvPrice.getText().toString());
        laidOutRow(cart.recyclerview, 1).performClick();
        assertEquals("已选(2)", cart.tvCountOrder.getText().toString());
        assertEquals("￥217.9", cart.tvPrice.getText().toString());

        // Plus on the selected row 0 raises it to 3, so the total becomes 99.0 × 3 + 19.9 = 316.9
        // without selecting it again.
        laidOutRow(cart.recyclerview, 0).findViewById(R.id.layout_add).performClick();
        TestShop.idleUntil(() -> "￥316.9".equals(cart.tvPrice.getText().toString()));
        // A second tap deselects row 0, leaving only row 1 at 19.9.
        laidOutRow(cart.recyclerview, 0).performClick();
        assertEquals("已选(1)", cart.tvCount.getText().toString());
        assertEquals("￥19.9", cart.tvPrice.getText().toString());
        // Each plus on row 1 grows the total: 2 × 19.9 = 39.8, then 3 × 19.9 = 59.7.
        laidOutRow(cart.recyclerview, 1).findViewById(R.id.layout_add).performClick();
        TestShop.idleUntil(() -> "￥39.8".equals(cart.tvPrice.getText().toString()));
        laidOutRow(cart.recyclerview, 1).findViewById(R.id.layout_add).performClick();
        TestShop.idleUntil(() -> "￥59.7".equals(cart.tvPrice.getText().toString()));
    }

    @Test
    public void deleteRemovesTheSelectedRowsAfterConfirming() {
        cart.getView().findViewById(R.id.tv_right).performClick();
        // With no row selected, delete only warns with a toast.
        cart.tvDel.performClick();
        assertEquals("请选择商品!", ShadowToast.getTextOfLatestToast());

        laidOutRow(cart.recyclerview, 0).performClick();
        cart.tvDel.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除选中商品么?", shadowOf(dialog).getMessage().toString());
        // Confirming removes row 1 (goods 3) on the server, leaving the goods 9 row both on screen
        // and in the store.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.idleUntil(() -> cart.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals("昆虫果冻", text(laidOutRow(cart.recyclerview, 0), R.id.tv_name));
        List<JsonObject> carts = TestShop.server.store.carts;
        assertEquals(1, carts.size());
        assertEquals(9, carts.get(0).get("goodsId").getAsInt());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settleOrdersTheSelectedRowsAndTheyLeaveTheCart() {
        cart.tvCommit.performClick();
        assertEquals("请选择商品!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        laidOutRow(cart.recyclerview, 0).performClick();
        // Settling row 0 alone opens the order confirmation with cart id 1, total 99.0 × 2 =
        // 198.0, and one goods entry of count 2.
        cart.tvCommit.performClick();
        TestShop.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderMakeSureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("cartsId"));
        assertEquals(198.0, intent.getDoubleExtra("countMoney", 0), 0);
        List<GoodsInfo> goods = (List<GoodsInfo>) intent.getSerializableExtra("goodsInfo");
        assertEquals(1, goods.size());
        assertEquals(2, goods.get(0).getGoodsNum());

        // MainActivity is paused while the confirmation screen runs, as it would be behind it.
        // After paying finishes that screen, resuming MainActivity is expected to show the cart
        // without the ordered row.
        ActivityController<OrderMakeSureActivity> sure = Robolectric.buildActivity(OrderMakeSureActivity.class, intent).setup();
        controller.pause();
        sure.get().findViewById(R.id.tv_gopay).performClick();
        TestShop.idleUntil(() -> sure.get().isFinishing());
        sure.close();
        controller.resume();
        TestShop.idleUntil(() -> cart.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals("昆虫果冻", text(laidOutRow(cart.recyclerview, 0), R.id.tv_name));
    }
}
