/*
 * Checks the order list, its per-order actions and the order detail against the shop server, which
 * setUp restarts with demo01 logged in; tearDown leaves cleanup to Screens.closeAll. The helpers
 * read the adapter's backing list and the screen's progress dialog, so waitForIds passes only when
 * exactly the expected ids are shown, in order, with no request running. order(id) returns the
 * server's own record, so tests can both check results and change an order behind the screen. The
 * seeded orders come back newest first, so row i of the full list holds order 6 - i.
 */
package com.qf.insect.shopping.activity;

import static com.qf.insect.shopping.Screens.laidOutRow;
import static com.qf.insect.shopping.Screens.next;
import static com.qf.insect.shopping.Screens.open;
import static com.qf.insect.shopping.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.Screens;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.model.OrderStatusModel.Data.OrderStatusInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order list, its actions and the order detail, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws IOException {
        TestShop.restart();
        TestShop.login(RuntimeEnvironment.getApplication(), "demo01", "123456");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The screen's progress dialog is up: a request is running. */
    static boolean busy(Activity activity) {
        return ReflectionHelpers.<Dialog>getField(activity, "customProDialog").isShowing();
    }

    static OrderAllStatusActivity orders() {
        OrderAllStatusActivity list = open(OrderAllStatusActivity.class, new Intent());
        waitForIds(list, 6, 5, 4, 3, 2, 1);
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<OrderStatusInfo> shown(OrderAllStatusActivity list) {
        // Reading the backing list sees every order, including rows that are not laid out.
        return ((BaseRecyclerAdapter<OrderStatusInfo>) list.recyclerview.getAdapter()).mDatas;
    }

    static void waitForIds(OrderAllStatusActivity list, Integer... ids) {
        TestShop.idleUntil(() -> {
            List<Integer> now = new ArrayList<>();
            // Ids are compared as a list, so order and count must both match; passing no ids means
            // an empty list.
            shown(list).forEach(order -> now.add(order.getId()));
            // Requiring the dialog to be down stops a matching but stale list from passing while a
            // reload is running.
            return now.equals(Arrays.asList(ids)) && !busy(list);
        });
    }

    static JsonObject order(int id) {
        return Store.find(TestShop.server.store.orders, "id", id);
    }

    @Test
    public void mineTabOpensTheListAndEachTabShowsTheServersOrdersOfThatStatus() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.layoutMine.performClick();
        // Waiting until the pending-payment count shows makes the order counts ready before the
        // order row is clicked.
        TestShop.idleUntil(() -> "待付款(1)".equals(text(main.getWindow().getDecorView(), R.id.tv_pay)));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.layout_my_order).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The counts for the first two statuses travel as status0 and status1 extras, both 1 with
        // the seed data.
        assertEquals(1, intent.getIntExtra("status0", 0));
        assertEquals(1, intent.getIntExtra("status1", 0));

        OrderAllStatusActivity list = open(OrderAllStatusActivity.class, intent);
        assertEquals("待付款", list.tvStatus0.getText().toString());
        waitForIds(list, 6, 5, 4, 3, 2, 1);
        // Each tab reloads from the server: pending payment is order 1, the next two statuses are
        // orders 2 and 3, and the fourth is orders 6 and 5.
        list.layoutStatus0.performClick();
        waitForIds(list, 1);
        list.layoutStatus1.performClick();
        waitForIds(list, 2);
        list.layoutStatus2.performClick();
        waitForIds(list, 3);
        list.layoutStatus3.performClick();
        waitForIds(list, 6, 5);
        list.layoutAllOrder.performClick();
        waitForIds(list, 6, 5, 4, 3, 2, 1);
    }

    @Test
    public void cancellingAnUnpaidOrderClosesItAndReloadsTheList() {
        OrderAllStatusActivity list = orders();
        list.layoutStatus0.performClick();
        waitForIds(list, 1);
        laidOutRow(list.recyclerview, 0).findViewById(R.id.tv_cancle_order).performClick();
        // A cancelled order leaves this tab, so the reload shows nothing, and the store now holds
        // status 4.
        waitForIds(list);
        assertEquals(4, order(1).get("status").getAsInt());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goPayOpensThePayScreenForThatOrder() {
        OrderAllStatusActivity list = orders();
        // Row 5 of the full list is order 1, the unpaid one, whose main button is the pay action.
        laidOutRow(list.recyclerview, 5).findViewById(R.id.tv_to_pay).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("orderId", 0));
    }

    @Test
    public void confirmingReceiptOfAShippedOrderCompletesItAndReloadsTheList() {
        OrderAllStatusActivity list = orders();
        list.layoutStatus2.performClick();
        waitForIds(list, 3);
        // On a shipped order the same tv_to_pay button confirms receipt.
        laidOutRow(list.recyclerview, 0).findViewById(R.id.tv_to_pay).performClick();
        waitForIds(list);
        // The server moves order 3 to status 3 and stamps a non-empty receive time.
        assertEquals(3, order(3).get("status").getAsInt());
        assertTrue(order(3).get("receiveTimeStr").getAsString().length() > 0);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensTheDetailWithGoodsAddressAmountsAndStep() {
        OrderAllStatusActivity list = orders();
        // Row 3 is order 3; next opens the detail screen from the intent this click started.
        laidOutRow(list.recyclerview, 3).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        // The detail loads behind the progress dialog, so the fields are read once it closes.
        TestShop.idleUntil(() -> !busy(detail));
        assertEquals("20261100003", detail.tvOrderSn.getText().toString());
        assertEquals("张三 13800138000 广东省广州市天河区天河路 100 号", detail.tvName.getText() + " " + detail.tvPhone.getText() + " " + detail.tvAdress.getText());
        assertEquals("物流单号 : SF1234567890", detail.tvDelivery.getText().toString());
        assertEquals("物流公司 : 顺丰速运", detail.tvDeliveryCompany.getText().toString());
        assertEquals("￥ 138.8 - 0.00 ￥ 138.8", detail.tvGoodsAllPrice.getText() + " " + detail.tvCouponPrice.getText() + " " + detail.tvPayAmountPrice.getText());
        assertEquals(2, detail.recyclerview.getAdapter().getItemCount());
        View goods = laidOutRow(detail.recyclerview, 1);
        assertEquals("昆虫果冻 x2", text(goods, R.id.tv_name) + " " + text(goods, R.id.tv_count));
        assertEquals(View.GONE, goods.findViewById(R.id.tv_apply).getVisibility());
        // The progress view's private status field holds the step, 3 for this order.
        assertEquals(3, (int) ReflectionHelpers.getField(detail.orderDetailShowView, "status"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void eachStatusShowsOnlyTheActionsItAllows() {
        OrderAllStatusActivity list = orders();
        // Rows 0 to 5 are orders 6 to 1; per row, the arrays give the label, the bottom action
        // text (null when the bar is hidden) and the first goods line's after-sales text (null
        // when it is hidden).
        String[] labels = {"售后订单", "售后订单", "已完成", "已发货", "待发货", "待付款"};
        String[] actions = {null, null, null, "确认收货", null, "去支付"};
        String[] applies = {"查看详情", "查看详情", "申请售后", "申请售后", "申请售后", null};
        for (int i = 0; i < 6; i++) {
            View row = laidOutRow(list.recyclerview, i);
            assertEquals(labels[i], text(row, R.id.tv_status));
            assertEquals(labels[i], actions[i] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.layout_bottom).getVisibility());
            if (actions[i] != null) {
                assertEquals(actions[i], text(row, R.id.tv_to_pay));
                // Only the unpaid row, index 5, also offers cancelling.
                assertEquals(i == 5 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_cancle_order).getVisibility());
            }
            View apply = laidOutRow((RecyclerView) row.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_apply);
            assertEquals(labels[i], applies[i] == null ? View.GONE : View.VISIBLE, apply.getVisibility());
            assertTrue(applies[i] == null || applies[i].equals(((TextView) apply).getText().toString()));
        }
        // the second line of order 5 has no request yet
        View second = laidOutRow((RecyclerView) laidOutRow(list.recyclerview, 1).findViewById(R.id.recyclerview), 1);
        assertEquals("申请售后", text(second, R.id.tv_apply));
    }

    @Test
    public void anActionOnAnOrderThatChangedMeanwhileIsRefusedAndTheListStays() {
        OrderAllStatusActivity list = orders();
        // The store changes behind the screen: order 1 becomes cancelled and order 3 completed,
        // while the rows still show them as unpaid and shipped, with their buttons.
        order(1).addProperty("status", 4);
        order(3).addProperty("status", 3);
        // The server checks the current status and refuses both actions with its own message.
        laidOutRow(list.recyclerview, 5).findViewById(R.id.tv_cancle_order).performClick();
        TestShop.idleUntil(() -> "只有待付款的订单可以取消".equals(ShadowToast.getTextOfLatestToast()));
        laidOutRow(list.recyclerview, 3).findViewById(R.id.tv_to_pay).performClick();
        TestShop.idleUntil(() -> "只有已发货的订单可以确认收货".equals(ShadowToast.getTextOfLatestToast()));
        waitForIds(list, 6, 5, 4, 3, 2, 1);
        // The list keeps its data after a refusal: order 1 still shows status 0 though the store
        // now says 4.
        assertEquals(0, shown(list).get(5).getStatus());
    }

    @Test
    public void theDetailStepFollowsTheOrderStatus() {
        // Expected step per order id 1 to 5; orders 4 and 5 share the last step, 4.
        int[] steps = {1, 2, 3, 4, 4};
        for (int id = 1; id <= 5; id++) {
            // Each detail opens straight from an orderId extra, without going through the list.
            OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
            TestShop.idleUntil(() -> !busy(detail));
            assertEquals("order " + id, steps[id - 1], (int) ReflectionHelpers.getField(detail.orderDetailShowView, "status"));
        }
    }
}
