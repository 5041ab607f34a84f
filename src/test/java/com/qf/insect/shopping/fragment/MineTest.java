/*
 * Covers the mine tab of a logged-in MainActivity against the test shop server: the user header
 * and counts, the rows that open other screens, changing the head picture from the album or the
 * camera, and editing the profile. Results of activities started for a result are fed back by hand
 * with receiveResult. The effect is then checked on the server store, or by fetching the head
 * picture the server serves. Native graphics mode makes bitmaps really encode and decode, so the
 * served image's size can be measured.
 */
package com.qf.insect.shopping.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.activity.AboutActivity;
import com.qf.insect.shopping.activity.AdManageActivity;
import com.qf.insect.shopping.activity.EditMineActivity;
import com.qf.insect.shopping.activity.FeedBackActivity;
import com.qf.insect.shopping.activity.MainActivity;
import com.qf.insect.shopping.activity.MyCollectActivity;
import com.qf.insect.shopping.activity.MyCouponActivity;
import com.qf.insect.shopping.activity.MyPointsActivity;
import com.qf.insect.shopping.activity.OrderAllStatusActivity;
import com.qf.insect.shopping.model.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The mine tab of MainActivity after login, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() throws IOException {
        TestShop.restart();
        TestShop.login(RuntimeEnvironment.getApplication(), "demo01", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.layout_mine).performClick();
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        mine = (MineFragment) pager.getAdapter().instantiateItem(pager, 3);
        // Logging in before the activity is built makes the tab load the user's profile; setUp
        // waits until the nickname shows.
        TestShop.idleUntil(() -> "小昆虫".equals(mine.tvName.getText().toString()));
        // Clearing after the tab has loaded leaves only the screens the tests' taps start.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        controller.close();
    }

    @Test
    public void tabShowsTheUserAndEachRowOpensItsScreen() {
        // The header shows id 1 and 5000 points. The pending-payment and pending-shipment counts
        // are both 1, and the orders screen later receives the same counts as status0 and status1.
        assertEquals("ID：1        积分：5000", mine.tvId.getText().toString());
        assertEquals("待付款(1)", mine.tvPay.getText().toString());
        assertEquals("待发货(1)", mine.tvShip.getText().toString());

        assertOpens(mine.layoutCollect.getId(), MyCollectActivity.class);
        assertOpens(mine.layoutAdress.getId(), AdManageActivity.class);
        assertEquals(5000, assertOpens(mine.layoutPoints.getId(), MyPointsActivity.class).getIntExtra("points", 0));
        // The coupon row is reached by its resource id rather than through a fragment field.
        assertOpens(R.id.layout_coupon, MyCouponActivity.class);
        assertOpens(mine.layoutFeedback.getId(), FeedBackActivity.class);
        assertOpens(mine.layoutAbout.getId(), AboutActivity.class);
        Intent orders = assertOpens(mine.layoutMyOrder.getId(), OrderAllStatusActivity.class);
        assertEquals(1, orders.getIntExtra("status0", 0));
        assertEquals(1, orders.getIntExtra("status1", 0));
    }

    private Intent assertOpens(int rowId, Class<?> screen) {
        // Looks the row up inside the fragment's view, taps it and pops the next started activity.
        // Each call checks exactly one start and returns its intent for further checks.
        mine.getView().findViewById(rowId).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** A real PNG of the size, in the test's own folder. */
    private static File png(File file, int width, int height) throws IOException {
        // mkdirs creates the album or cache subfolder, which a fresh test environment may lack.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3a7d44);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the head and the dialog's item; the started request is answered later by the test. */
    private Intent chooseFromHeadDialog(int item) {
        // Camera and storage are granted up front, so both permissions are already held when the
        // head is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mine.ivHead.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the camera and item 1 the album.
        assertArrayEquals(new CharSequence[]{"拍照", "相册"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(item);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** The head the server now keeps for the user, as it serves it to the app. */
    private static Bitmap servedHead() throws IOException {
        JsonObject user = TestShop.server.store.users.get(0);
        // The user's imgHead stays empty until the upload is recorded, so this wait covers the
        // whole compress-and-upload path.
        TestShop.idleUntil(() -> !user.get("imgHead").getAsString().isEmpty());
        try (InputStream in = new URL(Config.URL_SERVER + user.get("imgHead").getAsString()).openStream()) {
            byte[] bytes = in.readAllBytes();
            // The first two bytes FF D8 are the JPEG start-of-image marker.
            assertTrue("served as JPEG", (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    @Test
    public void albumImageIsCompressedUploadedAndServedAsTheHead() throws IOException {
        Intent pick = chooseFromHeadDialog(1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 2000 × 1000 PNG in app storage serves as the picked album image, and its file URI is
        // delivered as the result data.
        File image = png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "album/beetle.png"), 2000, 1000);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Bitmap head = servedHead();
        // The served head is halved on each side, from 2000 × 1000 to 1000 × 500, so the aspect
        // ratio is kept.
        assertEquals(1000, head.getWidth());
        assertEquals(500, head.getHeight());
    }

    @Test
    public void cameraPhotoIsUploadedToo() throws IOException {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the package manager resolve the
        // intent that the dialog's camera item starts.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(capture, camera);

        Intent started = chooseFromHeadDialog(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        // The photo is written at the path the test expects the app to read. The result carries no
        // data, so the app must pick the file up from there.
        png(new File(main.getExternalCacheDir(), "mineHead/mineHeadTemp.jpg"), 300, 200);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        // A 300-pixel-wide photo keeps its width when served.
        assertEquals(300, servedHead().getWidth());
    }

    @Test
    public void editMineSavesTheProfileAndTheResultReloadsTheTab() {
        mine.mineBg.performClick();
        // mineBg opens EditMineActivity for a result; the edit screen is then built from that
        // intent, as the system would start it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditMineActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<EditMineActivity> editController = Robolectric.buildActivity(EditMineActivity.class, started.intent).setup();
        EditMineActivity edit = editController.get();
        EditText nickName = edit.findViewById(R.id.et_nickname);
        EditText sign = edit.findViewById(R.id.et_sign);
        // The edit screen loads the profile from the server, so the test waits for the current
        // nickname before reading the other fields.
        TestShop.idleUntil(() -> "小昆虫".equals(nickName.getText().toString()));
        assertEquals("喜欢甲虫", sign.getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_man)).isChecked());

        nickName.setText("大甲虫");
        edit.findViewById(R.id.rb_woman).performClick();
        sign.setText("夜里飞");
        edit.findViewById(R.id.tv_save).performClick();
        TestShop.idleUntil(edit::isFinishing);
        JsonObject user = TestShop.server.store.users.get(0);
        assertEquals("大甲虫", user.get("nickName").getAsString());
        // Choosing the woman button stores sex 2 on the server.
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("夜里飞", user.get("sign").getAsString());

        assertEquals(MineFragment.EDIT_MINE_RESULT, shadowOf(edit).getResultCode());
        // The edit screen's result code and data are handed to MainActivity by hand, since the two
        // activities were built separately. The tab then reloads and shows the new nickname.
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestShop.idleUntil(() -> "大甲虫".equals(mine.tvName.getText().toString()));
        editController.close();
    }
}
