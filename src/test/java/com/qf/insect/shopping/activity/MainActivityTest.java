/*
 * Drives MainActivity in Robolectric against the shop server that TestShop restarts before each
 * test, covering its start-up jobs: tab switching behind the login gate, the one-time agreement
 * dialog and its pages, the version check, location posting over EventBus, permission re-requests,
 * push alias and device registration, and the double back press. Each test builds the screen
 * through start(), and tearDown closes that controller. A test that needs other server answers
 * edits TestShop.server.store before start(), and asynchronous results are awaited with
 * TestShop.idleUntil or TestShop.settle.
 */
package com.qf.insect.shopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.LocationInfo;
import com.qf.insect.shopping.utils.LBaiduLocUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

/**
 * What MainActivity does at start, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); it stays null in a test that never starts the screen, hence the check in
     * tearDown.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws IOException {
        // Fresh server state per test, so store edits such as the version bump or the cleared
        // devices do not leak into the next test.
        TestShop.restart();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.close();
        }
    }

    private MainActivity start() {
        // setup() runs create, start and resume, so the launch work is already under way when this
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops launches made during start-up so getNextStartedActivity later sees only what a
        // click started.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller.get();
    }

    /** The shown dialog with this title, or null. */
    static AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches only AlertDialogs with an exactly equal title; String.valueOf turns a null
            // title into text instead of throwing.
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndCartAndMineAskForLogin() throws IOException {
        MainActivity main = start();
        main.layoutKind.performClick();
        assertEquals(1, main.idViewpager.getCurrentItem());

        // While logged out, cart and mine launch LoginActivity instead of switching, so the pager
        // stays on page 1.
        main.layoutCart.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.layoutMine.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, main.idViewpager.getCurrentItem());

        // After a server login the same clicks switch to pages 2 and 3 and start no activity.
        TestShop.login(main, "demo01", "123456");
        main.layoutCart.performClick();
        assertEquals(2, main.idViewpager.getCurrentItem());
        main.layoutMine.performClick();
        assertEquals(3, main.idViewpager.getCurrentItem());
        main.layoutMain.performClick();
        assertEquals(0, main.idViewpager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void agreementShowsOnceAndOpensTheServerPages() throws IOException {
        MainActivity main = start();
        AlertDialog dialog = dialog("服务协议和隐私政策");
        ((TextView) shadowOf(dialog).getView()).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(HideAboutActivity.class.getName(), about.getComponent().getClassName());

        HideAboutActivity hideAbout = Robolectric.buildActivity(HideAboutActivity.class, about).setup().get();
        hideAbout.layoutService.performClick();
        assertPage(shadowOf(hideAbout).getNextStartedActivity(), "服务协议");
        hideAbout.layoutHide.performClick();
        assertPage(shadowOf(hideAbout).getNextStartedActivity(), "隐私政策");

        controller.close();
        // Shown dialogs are recorded until reset, so clearing them makes the check below see only
        // dialogs from the second start.
        ShadowDialog.reset();
        start();
        assertNull(dialog("服务协议和隐私政策"));
    }

    private static void assertPage(Intent intent, String title) throws IOException {
        WebInfoActivity web = Robolectric.buildActivity(WebInfoActivity.class, intent).setup().get();
        String url = shadowOf(web.webview).getLastLoadedUrl();
        // The page must live under /app/mall/index/ on the server named by the shop.server system
        // property; the URL doubles as the failure message.
        assertTrue(url, url.startsWith(System.getProperty("shop.server") + "/app/mall/index/"));
        // Fetching the URL and matching its HTML title proves the server really serves that page.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("<title>" + title + "</title>"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webview.getSettings().getMixedContentMode());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogAndAnEqualOneNothing() {
        start();
        TestShop.settle();
        // The seeded server version matches the app's 1.0, so once the start has settled no update
        // dialog is shown.
        assertNull(dialog("发现新版本 1.0"));
        controller.close();

        // A higher versionCode makes the next start see a newer build; the dialog title carries
        // versionName.
        TestShop.server.store.version.addProperty("versionCode", 2);
        TestShop.server.store.version.addProperty("versionName", "1.1");
        start();
        TestShop.idleUntil(() -> dialog("发现新版本 1.1") != null);
    }

    /**
     * EventBus subscriber that keeps the entity of events of type "1" as the posted location and
     * ignores other types.
     */
    public static class LocationSink {
        LocationInfo location;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EventMain event) {
            if ("1".equals(event.getType())) {
                location = (LocationInfo) event.getEntity();
            }
        }
    }

    @Test
    public void allowedLocationPostsTheProvinceAndCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationSink sink = new LocationSink();
        // Registered before start so no location event posted during launch is missed.
        EventBus.getDefault().register(sink);
        try {
            start();
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("广州市");
            // The Geocoder inside the LBaiduLocUtil singleton is read by reflection and told to
            // answer lookups with that single address.
            Geocoder geocoder = ReflectionHelpers.getField(LBaiduLocUtil.getInstance(), "geocoder");
            shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(23.13);
            fix.setLongitude(113.32);
            // The province and city come from the geocoder answer, not from these coordinates.
            shadowOf(locationManager).simulateLocation(fix);
            TestShop.idleUntil(() -> sink.location != null);
            assertEquals("广东省广州市", sink.location.getProvince() + sink.location.getCity());
        } finally {
            // The default bus outlives the test, so the sink is removed even when an assertion
            // fails.
            EventBus.getDefault().unregister(sink);
        }
    }

    @Test
    public void deniedPermissionsAreAskedAgainOnlyWhileTheSystemStillAsks() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        String[] both = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(13, both, denied);
        // While the system offers no rationale, the denial triggers no new request: the last
        // request is still the same object.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());

        // Once a rationale would be shown for location, the same denial leads to a fresh request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        main.onRequestPermissionsResult(13, both, denied);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void loggedInUserGetsThePushAliasAndRegistersTheDevice() throws IOException {
        TestShop.login(app, "demo01", "123456");
        // Emptying the device map means only this start's registration can satisfy the wait below.
        TestShop.server.store.devices.clear();
        start();
        // demo01 is user 1, and that id as text is the alias stored in the jpush preferences.
        assertEquals("1", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        TestShop.idleUntil(() -> TestShop.server.store.devices.containsKey(1));
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        // EXIT_TIME is static, so it is reset to stop an earlier test's press from turning the
        // first press below into the second.
        MainActivity.EXIT_TIME = 0;
        MainActivity main = start();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
