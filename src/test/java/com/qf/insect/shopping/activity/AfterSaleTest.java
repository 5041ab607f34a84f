/*
 * Covers after-sale requests on an order's goods lines: filling the request form with photos, the
 * result screen for each request state, amending a refused request and shipping an approved return
 * back, all against the shop server. Setup and the orders list come from an OrdersTest instance;
 * form() walks the list, the service-kind screen and the form as a user taps through them, and
 * commit waits until the form starts its next screen. Photos are real images written with ImageIO
 * and handed back as the picker's or camera's result; native graphics mode lets BitmapFactory read
 * the uploaded bytes. Server state is checked through the store's applies, orders and uploads.
 */
package com.qf.insect.shopping.activity;

import static com.qf.insect.shopping.Screens.laidOutRow;
import static com.qf.insect.shopping.Screens.next;
import static com.qf.insect.shopping.Screens.open;
import static com.qf.insect.shopping.activity.OrdersTest.busy;
import static com.qf.insect.shopping.activity.OrdersTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.model.PicShowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.Store;

/**
 * After-sale requests: applying with photos, the request's state, amending a refused one and
 * sending an approved return back, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterSaleTest {

    /**
     * An OrdersTest instance whose setUp, tearDown and orders list this class reuses; JUnit calls
     * only this class's methods, so they are called from here.
     */
    private final OrdersTest orders = new OrdersTest();

    @Before
    public void setUp() throws IOException {
        // OrdersTest's setUp runs first, then camera and storage permissions are granted for the
        // photo steps.
        orders.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        orders.tearDown();
    }

    /** A real 1600 x 1200 image in this file, as a gallery or camera keeps it. */
    static File image(File file, String format) throws IOException {
        // 1600 x 1200 RGB with an oval drawn on it; the size lets the tests see the upload scaled
        // down.
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        image.createGraphics().drawOval(100, 100, 1200, 900);
        // The parent may be a folder not yet made, such as the form's "apply" folder under the
        // external cache.
        file.getParentFile().mkdirs();
        ImageIO.write(image, format, file);
        return file;
    }

    static JsonObject apply(int id) {
        // Finds a request in the store by its numeric id.
        return Store.find(TestShop.server.store.applies, "id", id);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** Taps the add cell of the photo grid and takes the dialog's item (0 camera, 1 album): the intent started. */
    static Intent addPhoto(Activity screen, RecyclerView grid, int item) {
        // The add cell is the grid's last item; laidOutRow gives it a real laid-out view to click.
        laidOutRow(grid, grid.getAdapter().getItemCount() - 1).performClick();
        // The add cell opens a dialog whose items are 0 for the camera and 1 for the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Clears the queue so a later peek or next() sees only starts made after this one.
        shadowOf(screen).clearNextStartedActivities();
        return intent;
    }

    /** The picker stand-in asks the system for an image; the system answers with this one. */
    static void pick(Activity screen, RecyclerView grid, File image) {
        Intent picker = addPhoto(screen, grid, 1);
        // The album item must start a GET_CONTENT request for images; action and type are compared
        // in one string.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", picker.getAction() + " " + picker.getType());
        // The system's answer: RESULT_OK with the image's file Uri as data.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @SuppressWarnings("unchecked")
    static List<PicShowInfo> photos(RecyclerView grid) {
        // Returns the adapter's own list object, so a test holding it sees later changes made to
        // that list.
        return ((BaseRecyclerAdapter<PicShowInfo>) grid.getAdapter()).mDatas;
    }

    /** Taps the apply button of this goods line of this row of the all-orders list. */
    static void applyButton(OrderAllStatusActivity list, int order, int line) {
        // Two levels: the order's row in the outer list, then the goods line's row in that row's
        // inner list, then its apply button.
        laidOutRow((RecyclerView) laidOutRow(list.recyclerview, order).findViewById(R.id.recyclerview), line).findViewById(R.id.tv_apply).performClick();
    }

    /** The after-sale form for a goods line, kind 0 refund only, 1 return. */
    static AfterServiceInfoActivity form(int order, int line, int kind) {
        OrderAllStatusActivity list = orders();
        applyButton(list, order, line);
        AfterServiceActivity service = next(list, AfterServiceActivity.class);
        (kind == 0 ? service.layoutTq : service.layoutTh).performClick();
        return next(service, AfterServiceInfoActivity.class);
    }

    static void chooseReason(AfterServiceInfoActivity form, int which) {
        form.layoutReson.performClick();
        // The reason dialog appears only after the form has loaded; busy comes from OrdersTest.
        TestShop.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !busy(form));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    static void commit(AfterServiceInfoActivity form) {
        form.tvCommit.performClick();
        // A successful commit starts the result screen; a refused one starts nothing, so this wait
        // ends only on success.
        TestShop.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
    }

    @Test
    public void aReturnRequestWithPhotosReachesTheServerAndItsStateShows() throws IOException {
        AfterServiceInfoActivity form = form(3, 1, 1);
        // The line was bought twice at 19.9, so the limit is 2 pieces and the amount starts at 2 x
        // 19.9 = 39.8.
        assertEquals("退货退款 最多可退2件 39.8", text(form.tvServiceContent) + " " + text(form.tvMaxNum) + " " + text(form.etServiceAmount));
        chooseReason(form, 2);
        assertEquals("商品破损", text(form.tvResonContent));
        form.layoutCut.performClick();
        // One piece less sets the amount to 1 x 19.9 = 19.9.
        assertEquals("1 19.9", text(form.tvGoodsCount) + " " + text(form.etServiceAmount));
        form.etServiceExplain.setText("腿断了");

        pick(form, form.recyclerview, image(new File(form.getCacheDir(), "gallery.png"), "png"));
        // Registers an activity for the capture action, so a camera exists to handle the request.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent capture = addPhoto(form, form.recyclerview, 0);
        // The form asks the camera to write into applyTemp.jpg; the test writes the image there
        // itself and answers RESULT_OK with no data.
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("applyTemp.jpg"));
        image(new File(form.getExternalCacheDir(), "apply/applyTemp.jpg"), "jpg");
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);

        commit(form);
        // The seed store holds two requests, so this one is at index 2.
        JsonObject apply = TestShop.server.store.applies.get(2);
        // type 1 is the return, status 0 the new state; reason item 2 is stored as "3", and the
        // amount follows the one piece chosen.
        assertEquals("1 0 \"3\" 1 19.9 \"腿断了\"", apply.get("type") + " " + apply.get("status") + " " + apply.get("reason") + " "
                + apply.get("goodsCount") + " " + apply.get("returnAmount") + " " + apply.get("description"));
        assertEquals(2, apply.getAsJsonArray("pics").size());
        // Both photos, the 1600 px PNG and the camera JPEG, reach the server as JPEG 800 px wide;
        // inJustDecodeBounds reads only the header.
        for (int i = 0; i < 2; i++) {
            byte[] upload = TestShop.server.store.uploads.get(apply.getAsJsonArray("pics").get(i).getAsString());
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(upload, 0, upload.length, bounds);
            assertEquals("image/jpeg 800", bounds.outMimeType + " " + bounds.outWidth);
        }

        AfterServiceResultActivity result = next(form, AfterServiceResultActivity.class);
        TestShop.idleUntil(() -> !busy(result));
        assertEquals("等待商家处理申请", text(result.tvApplyTitle));
        assertTrue(text(result.tvApplyContent).startsWith("如果商家同意，退货退款申请"));
        assertEquals("¥ 19.9", text(result.tvAllPrice));
    }

    @Test
    public void aRefusedRequestIsAmendedWithTheFormPrefilledAndSentAgain() {
        OrderAllStatusActivity list = orders();
        applyButton(list, 0, 0);
        AfterServiceResultActivity result = next(list, AfterServiceResultActivity.class);
        TestShop.idleUntil(() -> !busy(result));
        assertEquals("商家已拒绝退款申请", text(result.tvApplyTitle));
        assertTrue(text(result.tvApplyContent).endsWith("商品已发出,请收货后申请退货"));
        assertEquals("20261100006", text(result.tvOrdersn));

        result.tvApplyAmend.performClick();
        AfterServiceActivity service = next(result, AfterServiceActivity.class);
        service.layoutTh.performClick();
        AfterServiceInfoActivity form = next(service, AfterServiceInfoActivity.class);
        // The amended form starts from the refused request's reason, count, amount and text.
        assertEquals("拍错/多拍/不想要 1 45.0 不想要了", text(form.tvResonContent) + " " + text(form.tvGoodsCount) + " "
                + text(form.etServiceAmount) + " " + text(form.etServiceExplain));
        form.etServiceAmount.setText("40");
        commit(form);

        // Still two requests: the amendment turns request 2 back to status 0 with the new amount
        // instead of adding a third.
        assertEquals(2, TestShop.server.store.applies.size());
        assertEquals("0 1 40.0", apply(2).get("status") + " " + apply(2).get("type") + " " + apply(2).get("returnAmount"));
        AfterServiceResultActivity again = next(form, AfterServiceResultActivity.class);
        TestShop.idleUntil(() -> !busy(again));
        assertEquals("等待商家处理申请", text(again.tvApplyTitle));
    }

    @Test
    public void anApprovedReturnIsShippedBackWithLogisticsAndPhoto() throws IOException {
        OrderAllStatusActivity list = orders();
        applyButton(list, 1, 0);
        AfterServiceResultActivity result = next(list, AfterServiceResultActivity.class);
        TestShop.idleUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        ReturnGoodsActivity back = next(result, ReturnGoodsActivity.class);
        // The return screen shows the return address the store holds.
        assertEquals(TestShop.server.store.returnAddress, text(back.tvAdress));
        back.etLogistic.setText("顺丰速运");
        back.etWaybill.setText("SF555");
        back.etServiceExplain.setText("已包好");
        pick(back, back.recyclerview, image(new File(back.getCacheDir(), "box.jpg"), "jpg"));
        back.tvCommit.performClick();
        TestShop.idleUntil(back::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject apply = apply(1);
        assertEquals("2 \"顺丰速运\" \"SF555\" \"已包好\"", apply.get("status") + " " + apply.get("returnLogistics") + " "
                + apply.get("returnLogisticsId") + " " + apply.get("returnNote"));
        // The return photo's key in the request must name an upload the server keeps.
        assertTrue(TestShop.server.store.uploads.containsKey(apply.getAsJsonArray("returnPics").get(0).getAsString()));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void theCountStaysWithinTheBoughtQuantityAndSetsTheAmountInCents() {
        // Raises the bought quantity of that line in the store to 3 before the form loads, so the
        // limit becomes 3.
        Store.find(TestShop.server.store.orders, "id", 3).getAsJsonArray("goodsList").get(1).getAsJsonObject().addProperty("goodsQuantity", 3);
        AfterServiceInfoActivity form = form(3, 1, 0);
        assertEquals("仅退款", text(form.tvServiceContent));
        // Refund only starts at the full 3 x 19.9 = 59.7.
        assertEquals("59.7", text(form.etServiceAmount));
        // Already at 3, adding is refused and the count stays.
        form.layoutAdd.performClick();
        assertEquals("最多可退3件!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(form.tvGoodsCount));
        // Three cuts from 3: to 2, to 1, then refused at 1.
        form.layoutCut.performClick();
        form.layoutCut.performClick();
        form.layoutCut.performClick();
        assertEquals("最少退货1件!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(form.tvGoodsCount));
        // Two adds go back to 3, and the amount follows to 59.7.
        form.layoutAdd.performClick();
        form.layoutAdd.performClick();
        assertEquals("59.7", text(form.etServiceAmount));

        chooseReason(form, 0);
        commit(form);
        // A zero delta: the amount must arrive exactly as 59.7.
        assertEquals(59.7, TestShop.server.store.applies.get(2).get("returnAmount").getAsDouble(), 0);
    }

    @Test
    public void anAmountThatIsNotAboveZeroAndWithinTheLimitIsNotSent() {
        AfterServiceInfoActivity form = form(3, 1, 0);
        form.tvCommit.performClick();
        assertEquals("请选择退款原因!", ShadowToast.getTextOfLatestToast());
        chooseReason(form, 0);
        // Each entry pairs an amount with its message: 39.81 is above the 39.8 total, 0.004 rounds
        // to zero cents, "abc" is no number. After each refusal the form resets the field to 39.8.
        String[][] refused = {{"39.81", "退款金额不能超过商品总价!"}, {"0.004", "退款金额不能为0!"}, {"abc", "请输入正确的退款金额!"}};
        for (String[] amount : refused) {
            form.etServiceAmount.setText(amount[0]);
            form.tvCommit.performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
            assertEquals("39.8", text(form.etServiceAmount));
        }
        TestShop.settle();
        // Nothing was started and the store still holds the two seeded requests.
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(2, TestShop.server.store.applies.size());

        // Rounded to cents: 12.3456 is sent as 12.35.
        form.etServiceAmount.setText("12.3456");
        commit(form);
        assertEquals(12.35, TestShop.server.store.applies.get(2).get("returnAmount").getAsDouble(), 0);
    }

    @Test
    public void atMostThreePhotosAndARemovedOneFreesItsPlace() throws IOException {
        AfterServiceInfoActivity form = form(3, 1, 0);
        File image = image(new File(form.getCacheDir(), "gallery.png"), "png");
        // One photo taken; the grid holds three places in all.
        pick(form, form.recyclerview, image);
        // the system picker answers with four images where two places are left
        Intent picker = addPhoto(form, form.recyclerview, 1);
        // One item in newRawUri plus three added makes four images, with two places left.
        ClipData four = ClipData.newRawUri("", Uri.fromFile(image));
        for (int i = 0; i < 3; i++) {
            four.addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        Intent answer = new Intent();
        answer.setClipData(four);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, answer);
        List<PicShowInfo> photos = photos(form.recyclerview);
        // Only two of the four are taken: three entries, the last one bound, so no add cell
        // remains.
        assertTrue(photos.size() == 3 && photos.get(2).isBind());
        File first = new File(photos.get(0).getFilePath());
        // Item 0 of the photo's dialog removes it; the grid goes back to an unbound add cell in
        // place 2, and the removed photo's file is deleted.
        laidOutRow(form.recyclerview, 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(photos.size() == 3 && !photos.get(2).isBind() && !first.exists());
    }

    @Test
    public void eachRequestStateShowsWhatItAllows() {
        // Titles for states 0 to 4; null marks state 1, where the screen hands over to the return
        // screen and finishes.
        String[] titles = {"等待商家处理申请", null, "等待商家确认收货退款", "退款申请成功", "商家已拒绝退款申请"};
        // An id the store does not hold: the screen toasts and hides the amend button.
        AfterServiceResultActivity unknown = open(AfterServiceResultActivity.class, new Intent().putExtra("applyId", "99"));
        TestShop.idleUntil(() -> !busy(unknown));
        assertEquals("售后申请不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, unknown.tvApplyAmend.getVisibility());
        for (int status = 0; status <= 4; status++) {
            // Sets request 2's state in the store directly, before each screen loads it.
            apply(2).addProperty("status", status);
            AfterServiceResultActivity result = open(AfterServiceResultActivity.class, new Intent()
                    .putExtra("orderId", 6).putExtra("goodsId", 7).putExtra("applyId", "2"));
            TestShop.idleUntil(() -> !busy(result));
            if (titles[status] == null) {
                assertEquals(ReturnGoodsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
                assertTrue(result.isFinishing());
            } else {
                assertEquals(titles[status], text(result.tvApplyTitle));
                // Only state 4, the refused one, offers the amend button.
                assertEquals(status == 4 ? View.VISIBLE : View.GONE, result.tvApplyAmend.getVisibility());
            }
        }
    }

    @Test
    public void theReturnNeedsCompanyAndWaybillAndAnApprovedRequest() {
        ReturnGoodsActivity back = open(ReturnGoodsActivity.class, new Intent().putExtra("applyId", 2).putExtra("address", "a"));
        // Company, then waybill, are checked locally before anything is sent.
        back.tvCommit.performClick();
        assertEquals("请输入物流公司!", ShadowToast.getTextOfLatestToast());
        back.etLogistic.setText("顺丰速运");
        back.tvCommit.performClick();
        assertEquals("请输入运单号码!", ShadowToast.getTextOfLatestToast());
        back.etWaybill.setText("SF555");
        back.tvCommit.performClick();
        // Request 2 is not in an approved state, so the server refuses the shipping; the wait also
        // lets the screen stop being busy.
        TestShop.idleUntil(() -> "当前状态不能寄回商品".equals(ShadowToast.getTextOfLatestToast()) && !busy(back));
        assertTrue(!back.isFinishing() && !apply(2).has("returnLogistics"));
    }
}
