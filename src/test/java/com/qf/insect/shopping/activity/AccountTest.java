/*
 * Drives the login, registration, forgotten-password, logout and login-elsewhere flows through
 * real screens against a freshly restarted shop server. Each test opens a screen with Screens.open
 * or follows the intent a screen started with Screens.next, types into its fields, clicks, and
 * waits with TestShop.idleUntil for the server's answer before asserting. The tests check three
 * kinds of state: the user stored through LUserUtil, the alias in the "jpush" preferences, and the
 * server store's tokens, codes and users. setUp must run before any screen opens, and tearDown
 * closes every screen opened through Screens.
 */
package com.qf.insect.shopping.activity;

import static com.qf.insect.shopping.Screens.next;
import static com.qf.insect.shopping.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.Screens;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.fragment.MineFragment;
import com.qf.insect.shopping.model.UserInfo;
import com.qf.insect.shopping.utils.LUserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import shopserver.Store;

/**
 * Login, register, forgotten password, logout and login elsewhere, against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The application context; the stored user and the preferences are read from it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Starts the server again from the seed data, so TestShop.server, which the assertions
        // read, points at this test's instance.
        TestShop.restart();
        // Grants the phone-state and storage permissions in the shadow application before any
        // screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Closes every controller that Screens.open recorded, so no screen from this test is still
        // open in the next one.
        Screens.closeAll();
    }

    private static void type(EditText field, String text) {
        // Sets the whole text in one call, not key by key, so a field first holding text is
        // replaced rather than appended to.
        field.setText(text);
    }

    private static String alias(Context context) {
        // Returns null when no alias is stored; the tests use that to tell a logged-out state.
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    private MineFragment mine(MainActivity main) {
        // Scans the fragments the support manager holds and throws if none is a MineFragment.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        throw new AssertionError("no MineFragment");
    }

    @Test
    public void loginStoresTheUserSetsTheAliasAndCloses() {
        // With a null intent, Robolectric builds a default one for the screen.
        MainActivity main = open(MainActivity.class, null);
        // Drops any start made while the screen was created, so next() finds the login screen
        // started by the tap below.
        shadowOf(main).clearNextStartedActivities();
        main.layoutMine.performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login.etAccount, "demo01");
        type(login.etPwd, "123456");
        login.tvLogin.performClick();
        // The login screen finishes itself after a successful answer; waiting on that also waits
        // for the stored user.
        TestShop.idleUntil(login::isFinishing);

        UserInfo user = LUserUtil.getInstance().getUser(app);
        // User 1 is demo01 in the seed data; the server's token map takes the new access token to
        // that id.
        assertEquals(1, user.getData().getUser().getId());
        assertEquals(Integer.valueOf(1), TestShop.server.store.tokens.get(user.getData().getAccessToken()));
        // The alias is the user id as text, here "1".
        assertEquals("1", alias(app));
        // Now that a user is stored, the same tap switches to page 3 and starts no login screen.
        main.layoutMine.performClick();
        assertEquals(3, main.idViewpager.getCurrentItem());
    }

    @Test
    public void loginChecksRunInOrderAndSendNothingAndAWrongPasswordShowsTheServerMessage() {
        LoginActivity login = open(LoginActivity.class, null);
        // Each row holds an account, a password and the toast expected. The third password, "
        // 12345 ", has seven characters but only five once spaces go, and still gets the too-short
        // message, so the length is counted after trimming.
        String[][] cases = {{" ", "123456", "请输入帐号!"}, {"demo01", " ", "请输入密码!"}, {"demo01", " 12345 ", "密码不能小于六位!"}};
        for (String[] c : cases) {
            type(login.etAccount, c[0]);
            type(login.etPwd, c[1]);
            login.tvLogin.performClick();
            // Checked with no idling, so each of these checks toasts before any request could be
            // sent.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // settle lets any request that did go out finish; an empty token map then shows that no
        // login reached the server.
        TestShop.settle();
        assertTrue(TestShop.server.store.tokens.isEmpty());

        type(login.etAccount, "demo01");
        type(login.etPwd, "654321");
        login.tvLogin.performClick();
        // A wrong password passes every local check, so the message comes from the server's
        // answer.
        TestShop.idleUntil(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LUserUtil.getInstance().getUser(app));
        assertFalse(login.isFinishing());
    }

    /** Asks for a code on the screen and waits for the countdown; returns the code the server printed. */
    private static String sendCode(EditText phone, android.widget.TextView button, String key) {
        // The key is "type:phone"; substring(2) drops the one-digit type and the colon, so
        // "1:13912345678" types "13912345678".
        type(phone, key.substring(2));
        button.performClick();
        // The button text ends in the seconds mark only once the countdown runs; it must not be
        // clickable meanwhile.
        TestShop.idleUntil(() -> button.getText().toString().endsWith("秒"));
        assertFalse(button.isClickable());
        // The server keeps each code under the same "type:phone" key, so the test reads back the
        // code the screen asked for.
        return TestShop.server.store.codes.get(key);
    }

    private static void fill(RegistActivity regist, String account, String phone, String code, String pwd, String again) {
        type(regist.etAccount, account);
        type(regist.etPhone, phone);
        type(regist.etCode, code);
        type(regist.etPwd, pwd);
        type(regist.etPwdAgain, again);
    }

    @Test
    public void registerSendsACodeAndCreatesTheUserWhoIsThenLoggedIn() {
        LoginActivity login = open(LoginActivity.class, null);
        login.tvRegist.performClick();
        RegistActivity regist = next(login, RegistActivity.class);
        // Registration asks with type 1; the forgotten-password screen below uses type 2.
        String code = sendCode(regist.etPhone, regist.tvSendCode, "1:13912345678");
        assertNotNull(code);

        fill(regist, "newbee01", "13912345678", code, "abc123", "abc123");
        regist.tvLogin.performClick();
        // Registration finishes the screen only after the server created the user.
        TestShop.idleUntil(regist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The created user is looked up by name in the store; its id is then compared with the
        // stored user and with the id its token maps to, which shows that registering also logs
        // in.
        JsonObject created = Store.find(TestShop.server.store.users, "userName", "newbee01");
        assertEquals("13912345678", created.get("phoneNumber").getAsString());
        UserInfo user = LUserUtil.getInstance().getUser(app);
        assertEquals(created.get("id").getAsInt(), user.getData().getUser().getId());
        assertEquals(created.get("id").getAsInt(), (int) TestShop.server.store.tokens.get(user.getData().getAccessToken()));
    }

    @Test
    public void registerChecksFieldsAndTheServerRefusesAWrongCodeAndATakenName() {
        RegistActivity regist = open(RegistActivity.class, null);
        // Columns are account, phone, code, password, confirmation and expected toast. Each row
        // repairs the field the row before it broke and breaks the next check in order, for
        // example "new01" has five characters, "12912345678" is refused as a phone number and
        // "abc12!" holds a symbol.
        String[][] cases = {
                {"", "13912345678", "1", "abc123", "abc123", "请填写登录帐号!"},
                {"new01", "13912345678", "1", "abc123", "abc123", "登录帐号不能少于六位!"},
                {"newbee01", "", "1", "abc123", "abc123", "请输入手机号码!"},
                {"newbee01", "12912345678", "1", "abc123", "abc123", "请输入正确的手机号码!"},
                {"newbee01", "13912345678", "", "abc123", "abc123", "请输入验证码!"},
                {"newbee01", "13912345678", "1", "", "", "请填写登录密码!"},
                {"newbee01", "13912345678", "1", "abc12", "abc12", "密码不能少于六位!"},
                {"newbee01", "13912345678", "1", "abc12!", "abc12!", "密码仅限输入数字与字母!"},
                {"newbee01", "13912345678", "1", "abc123", "abc124", "密码和确认密码不一致!"}};
        for (String[] c : cases) {
            fill(regist, c[0], c[1], c[2], c[3], c[4]);
            regist.tvLogin.performClick();
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        TestShop.settle();
        // The seed store has one user, and none of the refused forms added another.
        assertEquals(1, TestShop.server.store.users.size());

        String code = sendCode(regist.etPhone, regist.tvSendCode, "1:13912345678");
        // Chooses a code sure to differ from the real one: "111111" when the server printed
        // "000000", otherwise "000000".
        fill(regist, "newbee01", "13912345678", code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        regist.tvLogin.performClick();
        TestShop.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The right code with the seeded name demo01, so this time the server refuses the taken
        // name.
        fill(regist, "demo01", "13912345678", code, "abc123", "abc123");
        regist.tvLogin.performClick();
        TestShop.idleUntil(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestShop.server.store.users.size());
        assertNull(LUserUtil.getInstance().getUser(app));
        assertFalse(regist.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplacedByTheNewOne() throws IOException {
        LoginActivity login = open(LoginActivity.class, null);
        login.tvForget.performClick();
        ForgetActivity forget = next(login, ForgetActivity.class);
        // The reset screen asks with type 2 for demo01's seeded phone number.
        String code = sendCode(forget.etPhone, forget.tvSendCode, "2:13800138000");
        type(forget.etAccount, "demo01");
        type(forget.etCode, code);
        type(forget.etPwdReset, "654321");
        type(forget.etPwdResetAgain, "654321");
        forget.tvLogin.performClick();
        TestShop.idleUntil(forget::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Sent as another client with its own imei: the old password is now refused.
        assertTrue(TestShop.post("mall/login/user/login", "{\"userName\":\"demo01\",\"password\":\"123456\",\"imei\":\"x\"}").contains("帐号或密码错误"));
        // The login screen is still open under the finished reset screen, so the test logs in
        // there with the new password.
        type(login.etAccount, "demo01");
        type(login.etPwd, "654321");
        login.tvLogin.performClick();
        TestShop.idleUntil(() -> LUserUtil.getInstance().getUser(app) != null);
    }

    @Test
    public void logoutFromMineRemovesTheAliasClearsTheUserAndReturnsHome() throws IOException {
        // The user is stored before the main screen opens, so it starts logged in and sets the
        // alias.
        TestShop.login(app, "demo01", "123456");
        MainActivity main = open(MainActivity.class, null);
        assertEquals("1", alias(app));
        main.layoutMine.performClick();
        assertEquals(3, main.idViewpager.getCurrentItem());

        mine(main).getView().findViewById(R.id.layout_exit).performClick();
        // MainActivityTest.dialog finds the shown alert by its title.
        AlertDialog confirm = MainActivityTest.dialog("提示");
        assertEquals("确认退出登录么?", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alias(app));
        assertNull(LUserUtil.getInstance().getUser(app));
        assertEquals(0, main.idViewpager.getCurrentItem());
    }

    @Test
    public void loginElsewhereClearsTheOlderLoginAndShowsTheNoticeOnTheHomeTab() throws IOException {
        TestShop.login(app, "demo01", "123456");
        MainActivity main = open(MainActivity.class, null);
        // Lets the main screen's own first requests finish with the still valid token before the
        // second login.
        TestShop.settle();
        // A second login of demo01 with another imei; the test expects the token the app stored to
        // be refused afterwards.
        TestShop.post("mall/login/user/login", "{\"userName\":\"demo01\",\"password\":\"123456\",\"imei\":\"other\"}");

        // two token requests in flight: the tabs' loads; only the first answer gives a notice
        main.layoutMine.performClick();
        // Both tabs load with the refused token, so two answers reach the app.
        main.layoutCart.performClick();
        TestShop.idleUntil(() -> LUserUtil.getInstance().getUser(app) == null);
        // Waits on after the user is cleared so the second answer also arrives before the dialogs
        // are counted.
        TestShop.settle();
        AlertDialog notice = MainActivityTest.dialog("提示");
        assertEquals("您的帐号在其他设备上登录,请重新登录!", String.valueOf(shadowOf(notice).getMessage()));
        assertTrue(notice.isShowing());
        // Exactly one showing alert with this title: the second refused answer added no second
        // notice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof AlertDialog
                && "提示".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count());
        assertEquals(0, main.idViewpager.getCurrentItem());
    }
}
