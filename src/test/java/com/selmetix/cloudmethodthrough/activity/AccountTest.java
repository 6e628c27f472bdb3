/*
 * Drives sign-in, registration, login, password reset and log-off through the real screens under
 * Robolectric, against an AppServer started fresh for each test. setUp starts the server, which
 * also points the app's calls and contacts at it, and grants the permissions the screens may
 * check; tearDown stops it. Each test seeds either an account on the server or the preferences a
 * past login would leave, then types, clicks and runs the main looper until a toast or a started
 * intent shows the outcome. It then checks what SharedPreferenceUtils stored and what the server
 * holds.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.pointAtNoServer;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.type;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs through the app's screens and the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One number serves as the server account, the typed phone and the stored phone, so
     * server.user and server.lastCode look up the same entry.
     */
    private static final String PHONE = "13812345678";
    /**
     * Replaced in each setUp; stopping it in tearDown lets the next startServer(0) take a free
     * port of its own.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = startServer();
        // Granted up front so that permission checks of these kinds pass without a prompt in any
        // screen the tests open.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Leaves what a past login would: isFirst false, user info holding only the phone, and the
     * upper-case MD5 of the password, then runs SplashActivity through setup so its automatic
     * login reads them.
     */
    private SplashActivity launchWithStoredLogin(String password) {
        SharedPreferenceUtils.setBooleanData("isFirst", false);
        SharedPreferenceUtils.setUserInfoData("{\"phone\":\"" + PHONE + "\"}");
        // The server compares this hash, so hashing "wrong1" instead of "abc123" makes it refuse
        // the stored login.
        SharedPreferenceUtils.setStringData("password", MD5Util.getMD5UpperString(password));
        return Robolectric.setupActivity(SplashActivity.class);
    }

    @Test
    public void launchWithAStoredLoginSignsInByItself() {
        server.createAccount(PHONE, "abc123", 0, 0);
        SplashActivity splash = launchWithStoredLogin("abc123");
        // Splash moves on only after the server answers on an OkHttp thread, so the looper runs
        // until an intent is queued; peek leaves that intent for next() to consume.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, MainActivity.class);
        // Both sides are the text of the JSON id element, so a numeric id 1 compares as "1" on
        // each.
        assertEquals(String.valueOf(server.user(PHONE).get("id")), SharedPreferenceUtils.getStringData("userId", ""));
        assertEquals("0", SharedPreferenceUtils.getStringData("type", ""));
    }

    @Test
    public void launchWithAWrongStoredPasswordShowsTheMessageAndGoesToLogin() {
        server.createAccount(PHONE, "abc123", 0, 0);
        SplashActivity splash = launchWithStoredLogin("wrong1");
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, LoginActivity.class);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A refused login stores no user id, so the default empty string comes back.
        assertTrue(SharedPreferenceUtils.getStringData("userId", "").isEmpty());
    }

    @Test
    public void launchWithTheServerUnreachableGoesToLogin() {
        // Nothing listens on port 1 of localhost, so the login call fails to connect and splash
        // still has to reach LoginActivity and finish itself.
        pointAtNoServer();
        SplashActivity splash = launchWithStoredLogin("abc123");
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registerWithTheCodeReachesMain() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        click(register, R.id.bt_testGetCode);
        // The code is made on the server; waiting for it confirms the request arrived before the
        // form is filled.
        waitUntil(() -> server.lastCode(PHONE) != null);
        type(register, R.id.et_set_pwd, "abc123");

        // Picks a code that surely differs from the real one: "111111" if the server sent
        // "000000", else "000000".
        type(register, R.id.et_sms_test_code, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        click(register, R.id.bt_register);
        // Any toast ends the wait; no account and no started screen show the wrong code was
        // refused.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(server.user(PHONE));
        assertNull(shadowOf(register).peekNextStartedActivity());

        type(register, R.id.et_sms_test_code, server.lastCode(PHONE));
        click(register, R.id.bt_register);
        // With the real code the success toast appears, then MainActivity starts and the stored
        // user info carries the phone and the server's id.
        waitForToast("注册成功");
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        next(register, MainActivity.class);
        assertEquals(PHONE, SharedPreferenceUtils.getUserInfoByKey("phone"));
        assertEquals(String.valueOf(server.user(PHONE).get("id")), SharedPreferenceUtils.getStringData("userId", ""));
    }

    @Test
    public void registerWithoutAPasswordSendsNothing() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_sms_test_code, "123456");
        click(register, R.id.bt_register);
        // The empty password is caught before any request, so the toast is already set after
        // click's idle and the server has no user.
        assertEquals("密码不能为空，请设置密码，密码为6-20位字母数字组合", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(PHONE));
    }

    @Test
    public void loginWithGoodAndBadAccounts() {
        server.createAccount(PHONE, "abc123", 0, 0);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.bt_login);
        // An empty phone is refused locally; no wait is needed before asserting.
        assertEquals("手机号不能为空，请输入手机号", ShadowToast.getTextOfLatestToast());

        // An unknown number: the wait ends when any other toast replaces the empty-phone one, and
        // no screen may have started.
        type(login, R.id.et_phone, "13900000000");
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.bt_login);
        waitUntil(() -> !"手机号不能为空，请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Only the phone changes; et_pwd still holds "abc123" from the failed attempt.
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals(PHONE, SharedPreferenceUtils.getStringData("phoneNum", ""));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        server.createAccount(PHONE, "abc123", 0, 0);
        ForgetPassWordActivity forget = Robolectric.setupActivity(ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.bt_testGetCode);
        waitUntil(() -> server.lastCode(PHONE) != null);
        type(forget, R.id.et_sms_test_code, server.lastCode(PHONE));
        type(forget, R.id.et_set_pwd, "new456");
        click(forget, R.id.bt_confirm);
        waitForToast("密码修改成功");
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        // next() builds LoginActivity from the reset screen's intent, so its phone field shows the
        // phone that intent carried.
        LoginActivity login = next(forget, LoginActivity.class);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());

        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.bt_login);
        // The wait accepts any toast other than the login success one, and the check after it
        // requires that no screen was started.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !"登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        type(login, R.id.et_pwd, "new456");
        click(login, R.id.bt_login);
        waitForToast("登录成功");
    }

    @Test
    public void logOffClearsTheStoredDataAndClosesMain() {
        SharedPreferenceUtils.setBooleanData("isFirst", false);
        SharedPreferenceUtils.setStringData("phoneNum", PHONE);
        SharedPreferenceUtils.setStringData("userId", "7");
        SharedPreferenceUtils.setUserInfoData("{\"phone\":\"" + PHONE + "\"}");
        // Created but not resumed, and built before the details screen, so it already exists when
        // log-off is pressed and can be closed by it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        PersonalDetailsActivity details = Robolectric.setupActivity(PersonalDetailsActivity.class);
        click(details, R.id.bt_log_off);

        assertTrue(main.isFinishing());
        assertTrue(details.isFinishing());
        assertEquals("", SharedPreferenceUtils.getStringData("userId", ""));
        assertNull(SharedPreferenceUtils.getUserInfoByKey("phone"));
        // The default true would come back if the key were removed, so false shows isFirst is kept
        // through log-off.
        assertEquals(false, SharedPreferenceUtils.getBooleanData("isFirst", true));
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen is handed the phone that was signed in.
        assertEquals(PHONE, intent.getStringExtra("phone"));
    }
}
