/*
 * Drives the checkout screens under Robolectric against a restarted test shop server, checking
 * both what each screen shows and what lands in the server's Store. Each test starts from fresh
 * seed data with demo01 logged in, and tearDown closes every screen. The helpers chain the flow:
 * detail opens a goods and waits for its name, buyNow taps buy on it, pickAddress and forResult
 * capture the address picker request, and choose hands the picked address back by delivering the
 * picker's result to the confirmation screen. Waits poll with TestShop.idleUntil until a server
 * answer has shown up on screen.
 */
package com.qf.insect.shopping.activity;

import static com.qf.insect.shopping.fragment.CartTest.count;
import static com.qf.insect.shopping.Screens.controllerOf;
import static com.qf.insect.shopping.Screens.laidOutRow;
import static com.qf.insect.shopping.Screens.next;
import static com.qf.insect.shopping.Screens.open;
import static com.qf.insect.shopping.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.Screens;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import shopserver.Store;

/**
 * From goods detail to a paid order: add to cart, the cart screen of its own, buy now, the order
 * confirmation with its address and points payment, and the pay screen with WeChat and Alipay. Goods 3 costs 99.0; the seed cart holds row 1
 * (goods 3 × 2) and row 2 (goods 9, 19.9 × 1); demo01 has 5000 points and addresses 1 (default,
 * 张三) and 2 (李四).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The server's live data. Tests read it to check orders, carts and points, and write to it to
     * set up cases such as an empty address book or a low points balance.
     */
    private Store store;

    @Before
    public void setUp() throws IOException {
        // Restarting gives every test the seed data described above, so counts such as two cart
        // rows and 5000 points hold at the start of each test.
        store = TestShop.restart().store;
        // Cart, order and points calls are all made as this user, so the login must come before
        // any screen opens.
        TestShop.login(RuntimeEnvironment.getApplication(), "demo01", "123456");
    }

    @After
    public void tearDown() {
        // Closing every screen keeps one test's activities and dialogs from answering in the next.
        Screens.closeAll();
    }

    GoodsDetailActivity detail(String goodsId) {
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("goodsId", goodsId));
        // The detail fills in only after its request answers, so the badge and buttons are read
        // after the goods name appears.
        TestShop.idleUntil(() -> !detail.tvGoodsName.getText().toString().isEmpty());
        return detail;
    }

    OrderMakeSureActivity buyNow(String goodsId) {
        GoodsDetailActivity detail = detail(goodsId);
        // Buy now skips the cart, so the confirmation shows just this goods and the cart is left
        // unchanged.
        detail.tvGobuy.performClick();
        return next(detail, OrderMakeSureActivity.class);
    }

    /** The screen that this one started for a result next, with its request. */
    static ShadowActivity.IntentForResult forResult(Activity from, Class<?> screen) {
        // Takes the request, with its request code, from the for-result queue, then pops the same
        // start from the plain started queue to check its class, so both queues stay in step for
        // later checks.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        return started;
    }

    ShadowActivity.IntentForResult pickAddress(OrderMakeSureActivity sure) {
        // Tapping the address block opens the address manager for a result.
        sure.layoutAdress.performClick();
        return forResult(sure, AdManageActivity.class);
    }

    /** Taps an address row in the picker and hands its answer back to the confirmation. */
    void choose(OrderMakeSureActivity sure, ShadowActivity.IntentForResult picker, AdManageActivity adManage, int position) {
        // In choose mode a row tap sets the choice as the picker's result instead of opening an
        // editor.
        laidOutRow(adManage.recyclerview, position).performClick();
        assertEquals(OrderMakeSureActivity.ADDRESS_CHOOSE_RESULT, shadowOf(adManage).getResultCode());
        // receiveResult replays that code and intent on the confirmation as if the picker had
        // finished.
        shadowOf(sure).receiveResult(picker.intent, shadowOf(adManage).getResultCode(), shadowOf(adManage).getResultIntent());
    }

    @Test
    public void addToCartGrowsTheBadgeAndTheSameGoodsGrowsItsRow() {
        // The seed badge is 3: row 1 holds 2 of goods 3 and row 2 holds 1 of goods 9, so 2 + 1.
        GoodsDetailActivity detail = detail("3");
        assertEquals("3", detail.tvPoint.getText().toString());
        detail.tvAddCart.performClick();
        // Adding goods 3 again grows row 1 from 2 to 3 instead of adding a row, so the badge reads
        // 4 while the cart still has 2 rows.
        TestShop.idleUntil(() -> "4".equals(detail.tvPoint.getText().toString()));
        assertEquals(3, count(1));
        assertEquals(2, store.carts.size());

        GoodsDetailActivity other = detail("5");
        // Goods 5 is not in the cart yet, so it gets a third row and the badge becomes 5.
        other.tvAddCart.performClick();
        TestShop.idleUntil(() -> "5".equals(other.tvPoint.getText().toString()));
        assertEquals(3, store.carts.size());
    }

    @Test
    public void cartScreenFromDetailListsChangesAndTotalsItsRows() {
        GoodsDetailActivity detail = detail("3");
        detail.layoutToCart.performClick();
        CartSingleActivity cart = next(detail, CartSingleActivity.class);
        TestShop.idleUntil(() -> cart.recyclerview.getAdapter().getItemCount() == 2);
        assertEquals("独角仙标本", text(laidOutRow(cart.recyclerview, 0), R.id.tv_name));

        // The plus button on row 0 takes goods 3 from 2 to 3, both on screen and on the server.
        laidOutRow(cart.recyclerview, 0).findViewById(R.id.layout_add).performClick();
        TestShop.idleUntil(() -> "3".equals(text(laidOutRow(cart.recyclerview, 0), R.id.tv_count)));
        assertEquals(3, count(1));
        // Row 1 holds a single goods 9, so minus is refused with a toast and its count stays 1.
        laidOutRow(cart.recyclerview, 1).findViewById(R.id.layout_cut).performClick();
        assertEquals("当前数量已为最小值!", ShadowToast.getTextOfLatestToast());

        // Tapping rows selects them; with row 0 now at 3, the total is 3 × 99.0 + 1 × 19.9 =
        // 316.9.
        laidOutRow(cart.recyclerview, 0).performClick();
        laidOutRow(cart.recyclerview, 1).performClick();
        assertEquals("已选(2)", cart.tvCountOrder.getText().toString());
        assertEquals("￥316.9", cart.tvPrice.getText().toString());
    }

    @Test
    public void cartScreenDeletesAndSettlesTheSelectedRows() {
        // Row 2 becomes goods 9 × 3, so the amount settled later is 3 × 19.9 = 59.7.
        Store.find(store.carts, "id", 2).addProperty("goodsNum", 3);
        GoodsDetailActivity detail = detail("3");
        detail.layoutToCart.performClick();
        CartSingleActivity cart = next(detail, CartSingleActivity.class);
        TestShop.idleUntil(() -> cart.recyclerview.getAdapter().getItemCount() == 2);
        // The right title button is tapped before selecting rows to delete, and tapped again
        // before selecting rows to settle.
        cart.findViewById(R.id.tv_right).performClick();
        laidOutRow(cart.recyclerview, 0).performClick();
        cart.tvDel.performClick();
        // Delete asks first; only the dialog's positive button removes the row on the server.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.idleUntil(() -> cart.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals(1, store.carts.size());

        cart.findViewById(R.id.tv_right).performClick();
        // After the delete, row 0 is the goods 9 row.
        laidOutRow(cart.recyclerview, 0).performClick();
        assertEquals("￥59.7", cart.tvPrice.getText().toString());
        cart.tvCommit.performClick();
        OrderMakeSureActivity sure = next(cart, OrderMakeSureActivity.class);
        // 19.9 x 3 in cents, on the confirm and pay screens and in the order
        assertEquals("¥ 59.7", sure.tvPrice.getText().toString());
        // Going to pay creates the order and clears the settled row from the cart.
        sure.tvGopay.performClick();
        OrderPayActivity pay = next(sure, OrderPayActivity.class);
        TestShop.idleUntil(() -> "合计 : ￥ 59.7".equals(pay.tvPayPrice.getText().toString()));
        // The newest order is the one just placed; the pay screen got its id, and status 0 means
        // unpaid.
        JsonObject order = store.orders.get(store.orders.size() - 1);
        assertEquals(order.get("id").getAsInt(), pay.getIntent().getIntExtra("orderId", 0));
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(3, order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("goodsQuantity").getAsInt());
        assertEquals(59.7, order.get("payAmount").getAsDouble(), 0);
        assertEquals("张三", order.get("receiverName").getAsString());
        assertEquals(0, store.carts.size());
    }

    @Test
    public void buyNowShowsTheGoodsTheDefaultAddressAndThePoints() {
        OrderMakeSureActivity sure = buyNow("3");
        // Buy now confirms one goods 3 at 99.0 with the default address 1 preselected.
        assertEquals("¥ 99.0", sure.tvPrice.getText().toString());
        assertEquals("独角仙标本", text(laidOutRow(sure.recyclerview, 0), R.id.tv_name));
        assertEquals("张三", sure.tvName.getText().toString());
        assertEquals(View.VISIBLE, sure.tvDefault.getVisibility());
        assertEquals("默认", sure.tvDefault.getText().toString());
        // 5000 points cover the 99.0 price, so the points tick shows; the cut stays 0.00 until
        // points are switched on.
        assertEquals("5000", sure.tvPoint.getText().toString());
        assertEquals("- 0.00", sure.tvPriceCut.getText().toString());
        assertEquals(View.VISIBLE, sure.ivPointCheck.getVisibility());
        assertEquals("13800138000", sure.tvPhonePoint.getText().toString());

        sure.tvGopay.performClick();
        next(sure, OrderPayActivity.class);
        // Buying now leaves both seed cart rows in place.
        assertEquals(2, store.carts.size());
    }

    @Test
    public void choosingAnotherAddressOrdersToIt() {
        OrderMakeSureActivity sure = buyNow("3");
        ShadowActivity.IntentForResult picker = pickAddress(sure);
        // The picker is opened from the very intent the confirmation sent, so it runs in choose
        // mode.
        AdManageActivity adManage = open(AdManageActivity.class, picker.intent);
        TestShop.idleUntil(() -> adManage.recyclerview.getAdapter().getItemCount() == 2);
        // Row 1 is address 2, which shows no delete button in choose mode.
        assertEquals(View.GONE, laidOutRow(adManage.recyclerview, 1).findViewById(R.id.tv_del).getVisibility());
        choose(sure, picker, adManage, 1);
        assertEquals("李四", sure.tvName.getText().toString());
        // Address 2 is not the default, so the 默认 tag hides.
        assertEquals(View.GONE, sure.tvDefault.getVisibility());

        sure.tvGopay.performClick();
        next(sure, OrderPayActivity.class);
        assertEquals("李四", store.orders.get(store.orders.size() - 1).get("receiverName").getAsString());
    }

    @Test
    public void withNoAddressTheOrderIsRefusedUntilOneIsAdded() {
        // With no addresses the confirmation has nothing to preselect and shows its missing
        // address notice.
        store.addresses.clear();
        int orders = store.orders.size();
        OrderMakeSureActivity sure = buyNow("3");
        assertEquals(View.VISIBLE, sure.tvAdressLost.getVisibility());
        sure.tvGopay.performClick();
        assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());
        // Runs pending work before counting, so an order placed late would still show up in the
        // count.
        TestShop.settle();
        assertEquals(orders, store.orders.size());

        ShadowActivity.IntentForResult picker = pickAddress(sure);
        AdManageActivity adManage = open(AdManageActivity.class, picker.intent);
        TestShop.settle();
        adManage.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult editor = forResult(adManage, AddEditArsActivity.class);
        AddEditArsActivity add = open(AddEditArsActivity.class, editor.intent);
        // The city row opens a popup picker, and its confirm button takes the current choice.
        add.layoutCity.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
        add.edAdress.setText("新港路 1 号");
        add.edName.setText("王五");
        add.edPhone.setText("13700137000");
        add.findViewById(R.id.tv_right).performClick();
        // The editor finishes once the save answers; its result then goes back to the manager,
        // which reloads to the one new address.
        TestShop.idleUntil(add::isFinishing);
        shadowOf(adManage).receiveResult(editor.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestShop.idleUntil(() -> adManage.recyclerview.getAdapter().getItemCount() == 1);
        choose(sure, picker, adManage, 0);
        assertEquals("王五", sure.tvName.getText().toString());

        sure.tvGopay.performClick();
        next(sure, OrderPayActivity.class);
        // Index orders is the first order placed in this test, since the earlier tap placed none.
        assertEquals("王五", store.orders.get(orders).get("receiverName").getAsString());
    }

    @Test
    public void payingWithPointsTakesThemWithThePhoneCode() {
        OrderMakeSureActivity sure = buyNow("3");
        // Switching points on shows the code entry and drops the total to 0.00, as 5000 points
        // cover the 99.0 price.
        sure.layoutPoint.performClick();
        assertEquals(View.VISIBLE, sure.layoutPhonePointCode.getVisibility());
        assertEquals("合计 : ¥ 0.00", sure.tvPriceAll.getText().toString());
        sure.tvSendCode.performClick();
        // The server stores the sent code under this key, so the test reads it straight from the
        // store.
        TestShop.idleUntil(() -> store.codes.containsKey("2:13800138000"));
        sure.etCode.setText(store.codes.get("2:13800138000"));
        sure.tvGopay.performClick();

        // A points payment skips the pay screen: it goes straight to the result, and the order is
        // created paid with status 1.
        PayResultActivity result = next(sure, PayResultActivity.class);
        assertEquals("付款成功", result.tvPayResult.getText().toString());
        JsonObject order = store.orders.get(store.orders.size() - 1);
        assertEquals(1, order.get("status").getAsInt());
        // 5000 − 99 leaves 4901 points, and the newest points record holds the 99 spent.
        assertEquals(4901, store.users.get(0).get("point").getAsInt());
        assertEquals(99, store.points.get(store.points.size() - 1).get("point").getAsInt());
    }

    @Test
    public void pointsNeedTheRightCodeAndEnoughOfThem() {
        int orders = store.orders.size();
        // 99 points exactly match the 99.0 price, which still counts as enough.
        store.users.get(0).addProperty("point", 99);
        OrderMakeSureActivity sure = buyNow("3");
        assertEquals(View.VISIBLE, sure.ivPointCheck.getVisibility());
        sure.layoutPoint.performClick();
        sure.tvGopay.performClick();
        // With no code typed, the tap is refused before any order is made.
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        sure.etCode.setText("000000");
        sure.tvGopay.performClick();
        // A wrong code is refused by the server: no order is made and no points are taken.
        TestShop.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, store.orders.size());
        assertEquals(99, store.users.get(0).get("point").getAsInt());

        // One point short: the points row shows 积分不足, hides its tick and ignores taps, so the
        // total stays 99.0.
        store.users.get(0).addProperty("point", 98);
        OrderMakeSureActivity poor = buyNow("3");
        assertEquals(View.VISIBLE, poor.tvPointHintTxt.getVisibility());
        assertEquals("积分不足", poor.tvPointHintTxt.getText().toString());
        assertEquals(View.GONE, poor.ivPointCheck.getVisibility());
        poor.layoutPoint.performClick();
        assertEquals(View.GONE, poor.layoutPhonePointCode.getVisibility());
        assertEquals("合计 : ¥ 99.0", poor.tvPriceAll.getText().toString());
    }

    /** The unpaid seed order 1 (128.0, to 张三) from the order list's "to pay" tab. */
    OrderPayActivity payFromTheOrderList(OrderAllStatusActivity orders) {
        // the first load (all orders) answers before the tab's, else it may land last
        OrdersTest.waitForIds(orders, 6, 5, 4, 3, 2, 1);
        // The to pay tab lists only order 1, the one unpaid seed order.
        orders.layoutStatus0.performClick();
        TestShop.idleUntil(() -> orders.recyclerview.getAdapter().getItemCount() == 1);
        laidOutRow(orders.recyclerview, 0).findViewById(R.id.tv_to_pay).performClick();
        OrderPayActivity pay = next(orders, OrderPayActivity.class);
        // The order number appears only once the pay screen has loaded order 1's details.
        TestShop.idleUntil(() -> "20261100001".equals(pay.tvOrderSn.getText().toString()));
        return pay;
    }

    @Test
    public void payScreenShowsTheOrderSummary() {
        OrderPayActivity pay = payFromTheOrderList(open(OrderAllStatusActivity.class, new Intent()));
        assertEquals("张三", pay.tvName.getText().toString());
        assertEquals("广东省广州市天河区天河路 100 号", pay.tvAdress.getText().toString());
        assertEquals("中华大刀锹标本", pay.tvOrderMsg.getText().toString());
        assertEquals("￥ 128.0", pay.tvAllPrice.getText().toString());
        assertEquals("合计 : ￥ 128.0", pay.tvPayPrice.getText().toString());
    }

    @Test
    public void weChatAnswersThroughItsEntryScreenAndTheOrderStaysUnpaid() {
        OrderPayActivity pay = payFromTheOrderList(open(OrderAllStatusActivity.class, new Intent()));
        // WeChat is the default method, so go pay starts WeChat's entry screen.
        pay.tvGopay.performClick();
        // WeChat comes to the front and its answer reaches the paused pay screen.
        ActivityController<?> payScreen = controllerOf(pay).pause();
        next(pay, WXPayEntryActivity.class);
        // While paused the pay screen starts nothing; the result screen opens only once it
        // resumes.
        assertNull(shadowOf(pay).peekNextStartedActivity());
        payScreen.resume();
        // An untouched answer counts as failure: a toast, a failed result, and order 1 stays at
        // status 0.
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("付款失败", result.tvPayResult.getText().toString());
        assertEquals(0, store.orders.get(0).get("status").getAsInt());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        OrderPayActivity pay = payFromTheOrderList(open(OrderAllStatusActivity.class, new Intent()));
        // Alipay is selected first; its answer here is a failure, so the order stays unpaid.
        pay.layoutAlipay.performClick();
        pay.tvGopay.performClick();
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("付款失败", result.tvPayResult.getText().toString());
        assertEquals(0, store.orders.get(0).get("status").getAsInt());
    }

    @Test
    public void aSucceededPaymentShowsSuccessAndReloadsTheOrderList() {
        OrderAllStatusActivity orders = open(OrderAllStatusActivity.class, new Intent());
        OrderPayActivity pay = payFromTheOrderList(orders);
        pay.tvGopay.performClick();
        TestShop.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // As WeChat would answer a real payment, and as its notice would mark the order paid.
        Intent answer = shadowOf(pay).getNextStartedActivity();
        // Each extra is set to int 0, so the entry screen reads that answer instead of the
        // request's own values.
        for (String key : answer.getExtras().keySet()) {
            answer.putExtra(key, 0);
        }
        store.orders.get(0).addProperty("status", 1);
        ActivityController<?> payScreen = controllerOf(pay).pause();
        open(WXPayEntryActivity.class, answer);
        payScreen.resume();

        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("付款成功", result.tvPayResult.getText().toString());
        // Look order leads back to the order list, whose reload of the to pay tab now finds no
        // unpaid order.
        result.tvLookOrder.performClick();
        TestShop.idleUntil(() -> orders.recyclerview.getAdapter().getItemCount() == 0);
        next(result, OrderAllStatusActivity.class);
    }
}
