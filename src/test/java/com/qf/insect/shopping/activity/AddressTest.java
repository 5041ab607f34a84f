/*
 * Tests the address list and its add/edit screen against the shop server. setUp restarts the
 * server, logs in demo01 and opens the list, waiting until its adapter holds the two seeded
 * addresses. editor() opens the editor from the intent the list started for a result and keeps
 * that intent in started, which saveAndReturn later uses to hand the editor's result back to the
 * list. Rows are bound with Screens.row, the area picker is driven by real touch events, and the
 * server's addresses are checked by id through address(int).
 */
package com.qf.insect.shopping.activity;

import static com.qf.insect.shopping.Screens.open;
import static com.qf.insect.shopping.Screens.row;
import static com.qf.insect.shopping.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.Screens;
import com.qf.insect.shopping.TestShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The address list (AdManageActivity, as the mine tab opens it) and its editor, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The list screen each test starts from, opened in setUp.
     */
    private AdManageActivity list;
    /**
     * Set by editor(); saveAndReturn reads it, so it needs editor() to have run first in the same
     * test.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws IOException {
        TestShop.restart();
        TestShop.login(RuntimeEnvironment.getApplication(), "demo01", "123456");
        list = open(AdManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdManageActivity.class));
        // Waiting for two rows makes sure the list's first load has answered before any test reads
        // a row.
        TestShop.idleUntil(() -> list.recyclerview.getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static JsonObject address(int id) {
        // Linear search by id in the server store; returns null once the address is gone, as after
        // a delete.
        for (JsonObject a : TestShop.server.store.addresses) {
            if (a.get("id").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    /** Opens the editor from the list, as a tap there does; the list waits for its result. */
    private AddEditArsActivity editor(View tapped) {
        tapped.performClick();
        // getNextStartedActivityForResult also takes the start off the queue, so a later call sees
        // the next one.
        started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddEditArsActivity.class.getName(), started.intent.getComponent().getClassName());
        // Opened from the very intent the list built, so extras such as "type" reach the editor
        // unchanged.
        return open(AddEditArsActivity.class, started.intent);
    }

    /** Saves, then hands the editor's result to the list as the system would. */
    private void saveAndReturn(AddEditArsActivity editor, int rowsAfter) {
        // On the editor, tv_right is the save action.
        editor.findViewById(R.id.tv_right).performClick();
        TestShop.idleUntil(editor::isFinishing);
        // The editor finishes with result code 98; the list is handed the same code with no data,
        // as the system would after a save.
        assertEquals(98, shadowOf(editor).getResultCode());
        shadowOf(list).receiveResult(started.intent, 98, null);
        // rowsAfter is 3 after adding one address and 2 after editing one, so the wait ends once
        // the list has loaded again.
        TestShop.idleUntil(() -> list.recyclerview.getAdapter().getItemCount() == rowsAfter);
    }

    private static PopupWindow openPicker(AddEditArsActivity editor) {
        editor.layoutCity.performClick();
        // The area picker shows as a popup window, so it is taken from the shadow application
        // rather than the activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the area picker, turns the province wheel one step, and confirms. */
    private static void pickSecondProvince(AddEditArsActivity editor) {
        PopupWindow picker = openPicker(editor);
        View province = picker.getContentView().findViewById(R.id.picker_province);
        // Lays the wheel out at 200 x 500 so the touch points below fall inside it; unlaid, it
        // would have no size.
        province.layout(0, 0, 200, 500);
        long t = 0;
        // Press at y 300, move to y 200 within 50 ms, lift at 60 ms: a 100 px drag up that turns
        // the wheel by one province; the tests expect the second province, with its first city and
        // region, afterwards.
        province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200, 0));
        picker.getContentView().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void listShowsTheAddressesWithTheDefaultMarked() {
        // Row 0 holds the seeded default address.
        View first = row(list.recyclerview, 0);
        assertEquals("张三", text(first, R.id.tv_name));
        assertEquals("13800138000", text(first, R.id.tv_phone));
        assertEquals("天河路 100 号", text(first, R.id.tv_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_default).getVisibility());
        assertEquals("默认", text(first, R.id.tv_default));
        // Only the default row shows the tag; the other row hides it entirely.
        assertEquals(View.GONE, row(list.recyclerview, 1).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void addedDefaultAddressIsKeptAndListed() {
        AddEditArsActivity editor = editor(list.findViewById(R.id.tv_right));
        // Reads 0 if the "type" extra is missing, so the check also shows the list set it.
        assertEquals(AddEditArsActivity.ADD_ADRESS, started.intent.getIntExtra("type", 0));
        pickSecondProvince(editor);
        assertEquals("浙江省-杭州市-西湖区", editor.tvCity.getText().toString());
        editor.edAdress.setText("文一路 8 号");
        editor.edName.setText("王五");
        editor.edPhone.setText("13700137000");
        editor.layoutDefault.performClick();
        saveAndReturn(editor, 3);

        // The new address is appended after the two seeded ones, at index 2.
        JsonObject added = TestShop.server.store.addresses.get(2);
        // Each entry is "field:value"; comparing whole strings puts the field's name in any
        // failure message.
        for (String field : new String[]{"areaProvinceName:浙江省", "areaCityName:杭州市", "areaRegionName:西湖区",
                "userAddress:文一路 8 号", "userName:王五", "userPhone:13700137000", "isDefault:0"}) {
            assertEquals(field, field.split(":")[0] + ":" + added.get(field.split(":")[0]).getAsString());
        }
        assertEquals(1, address(1).get("isDefault").getAsInt());
    }

    @Test
    public void editedAddressIsSavedOnTheServer() {
        // Tapping a row opens the editor for that address, prefilled from it.
        AddEditArsActivity editor = editor(row(list.recyclerview, 1));
        assertEquals("浙江省-杭州市-西湖区", editor.tvCity.getText().toString());
        assertEquals("李四", editor.edName.getText().toString());
        // Cancelling the picker must leave the prefilled area as it was.
        openPicker(editor).getContentView().findViewById(R.id.tv_cancel).performClick();
        assertEquals("浙江省-杭州市-西湖区", editor.tvCity.getText().toString());
        editor.edName.setText("赵六");
        editor.layoutDefault.performClick();
        saveAndReturn(editor, 2);

        assertEquals("赵六", address(2).get("userName").getAsString());
        assertEquals("浙江省 杭州市 西湖区", address(2).get("areaProvinceName").getAsString() + " "
                + address(2).get("areaCityName").getAsString() + " " + address(2).get("areaRegionName").getAsString());
        assertEquals(0, address(2).get("isDefault").getAsInt());
        assertEquals(1, address(1).get("isDefault").getAsInt());
        // The list rebinds after its reload; each pass binds row 1 anew until the new name shows.
        TestShop.idleUntil(() -> "赵六".equals(text(row(list.recyclerview, 1), R.id.tv_name)));
    }

    @Test
    public void deleteRemovesTheAddress() {
        // The delete button inside row 1, which holds address 2.
        row(list.recyclerview, 1).findViewById(R.id.tv_del).performClick();
        TestShop.idleUntil(() -> list.recyclerview.getAdapter().getItemCount() == 1);
        assertNull(address(2));
        assertEquals("张三", text(row(list.recyclerview, 0), R.id.tv_name));
    }

    @Test
    public void eachFieldIsCheckedInOrderBeforeAnythingIsSent() {
        // Each save shows the message of the first empty or wrong field; filling that field
        // reveals the next check, in the order area, street, name, phone, phone format.
        AddEditArsActivity editor = editor(list.findViewById(R.id.tv_right));
        View save = editor.findViewById(R.id.tv_right);
        save.performClick();
        assertEquals("请选择省市区!", ShadowToast.getTextOfLatestToast());
        pickSecondProvince(editor);
        save.performClick();
        assertEquals("请输入详细地址!", ShadowToast.getTextOfLatestToast());
        editor.edAdress.setText("文一路 8 号");
        save.performClick();
        assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
        editor.edName.setText("王五");
        save.performClick();
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        // An 11-digit number the editor refuses as a phone number.
        editor.edPhone.setText("12345678901");
        save.performClick();
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        // Lets anything sent finish; the store still holds just the two seeded addresses.
        TestShop.settle();
        assertEquals(2, TestShop.server.store.addresses.size());
    }
}
