/*
 * Robolectric tests that drive the profile screens against a stub AppServer, which setUp starts,
 * seeds with an account for PHONE and signs into before each test, and tearDown stops afterwards.
 * Each test builds the screen it needs and acts on views by id through the TestSupport helpers. It
 * then checks the latest toast, the next started activity, the user record the server holds and
 * the values kept through SharedPreferenceUtils. Steps that depend on a server reply are followed
 * by waitUntil or waitForToast rather than by an immediate assertion.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.pickPicture;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.text;
import static com.selmetix.cloudmethodthrough.TestSupport.type;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screens: details, avatar, nickname, password and phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The account setUp signs into; the phone test expects its masked form, 138****5678, to keep
     * the first three and last four digits.
     */
    private static final String PHONE = "13812345678";
    private AppServer server;
    /**
     * Only the avatar test sets this controller, because it later pauses and resumes MainActivity;
     * every other test leaves it null.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = startServer();
        // The arguments are phone, password, account type and a last number that CallsTest passes
        // as a balance; type 0 is the account that may change its phone.
        server.createAccount(PHONE, "abc123", 0, 0);
        signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        // The null check is needed because main stays null in every test except the avatar one.
        if (main != null) {
            main.destroy();
        }
        server.stop();
    }

    /** Whether the picture Glide was last asked to show in that view has loaded. */
    private static boolean loaded(Activity activity, int id) {
        // A fresh DrawableImageViewTarget is only a way to read the Glide request stored on the
        // view; null means Glide was never asked to load into it.
        Request request = new DrawableImageViewTarget((ImageView) activity.findViewById(id)).getRequest();
        return request != null && request.isComplete();
    }

    private static String otherCode(String code) {
        // Yields a code that can never match the real one: "123456" gives "000000", and "000000"
        // gives "111111".
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void detailsShowTheUserAndAType1AccountCannotChangeThePhone() {
        // A second account of type 1 is created and signed in over the one from setUp, and the
        // details screen is expected to block phone changes for it.
        server.createAccount("13900000001", "abc123", 1, 0);
        signIn(server, "13900000001");
        // The name is written locally before the screen is built, so the screen can only have
        // shown it by reading the stored user info.
        SharedPreferenceUtils.editUserInfo("username", "小明");
        PersonalDetailsActivity details = Robolectric.setupActivity(PersonalDetailsActivity.class);
        assertEquals("小明", text(details, R.id.tv_ni_name));
        assertEquals("13900000001", text(details, R.id.tv_phone_number));
        click(details, R.id.rl_phone);
        assertEquals("您不能修改手机号", ShadowToast.getTextOfLatestToast());
        // The refusal is a toast only, so tapping the phone row must start no activity.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void avatarIsPickedUploadedStoredAndShown() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rb_me);
        click(main.get(), R.id.ll_message);
        PersonalDetailsActivity details = next(main.get(), PersonalDetailsActivity.class);
        click(details, R.id.rl_head);
        // The for-result intent is kept so that AddAvatarActivity can be built from it and its
        // result handed back to details later.
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        AddAvatarActivity avatar = Robolectric.buildActivity(AddAvatarActivity.class, started.intent).setup().get();

        click(avatar, R.id.tv_add);
        // The asserts that follow expect a 30 by 20 picture to be shown as a 20 by 20 drawable.
        pickPicture(avatar, 30, 20);
        Drawable shown = ((ImageView) avatar.findViewById(R.id.iv_head_sculpture)).getDrawable();
        assertEquals(20, shown.getIntrinsicWidth());
        assertEquals(20, shown.getIntrinsicHeight());
        waitForToast("头像已更新");
        String url = SharedPreferenceUtils.getUserInfoByKey("headimgurl");
        assertTrue(url.startsWith("/files/img/"));
        // The path stored locally must be the exact value the server saved for the user.
        assertEquals(url, server.user(PHONE).get("headimgurl").getAsString());

        click(avatar, R.id.iv_get_back);
        assertTrue(avatar.isFinishing());
        // receiveResult passes the avatar screen's result code and intent back to details, as the
        // return from a started-for-result activity would.
        shadowOf(details).receiveResult(started.intent, shadowOf(avatar).getResultCode(), shadowOf(avatar).getResultIntent());
        waitUntil(() -> loaded(details, R.id.iv_head));
        // The test expects a pause and resume cycle to make MainActivity load the new picture into
        // its own header view.
        main.pause().resume();
        waitUntil(() -> loaded(main.get(), R.id.iv_head_portrait));
    }

    @Test
    public void nicknameIsClearedTypedAndSaved() {
        SharedPreferenceUtils.editUserInfo("username", "小明");
        ChangeNickNameActivity nick = Robolectric.setupActivity(ChangeNickNameActivity.class);
        assertEquals("小明", text(nick, R.id.et_name));
        click(nick, R.id.iv_del);
        // The delete icon must empty the field before the new name is typed.
        assertEquals("", text(nick, R.id.et_name));
        type(nick, R.id.et_name, "大明");
        click(nick, R.id.tv_conserve);
        // Saving must finish the screen, and only afterwards are the server copy and the local
        // copy of the name checked.
        waitUntil(nick::isFinishing);
        assertEquals("大明", server.user(PHONE).get("username").getAsString());
        assertEquals("大明", SharedPreferenceUtils.getUserInfoByKey("username"));
    }

    @Test
    public void passwordRulesThenTheNewPasswordSignsInOnTheNextLaunch() {
        ResetPassWordActivity reset = Robolectric.setupActivity(ResetPassWordActivity.class);
        // Each row holds the password, the confirmation and the expected toast: empty, mismatched,
        // five characters (one below the minimum of six) and containing "!".
        String[][] refused = {{"", "", "密码不能为空"}, {"abc123", "abc124", "两次输入的密码不一致"},
                {"abc12", "abc12", "密码长度不可低于6位"}, {"abc12!", "abc12!", "密码输入格式不正确,不能包含特殊字符"}};
        for (String[] r : refused) {
            type(reset, R.id.et_set_pwd, r[0]);
            type(reset, R.id.et_confirm_pwd, r[1]);
            click(reset, R.id.bt_confirm);
            // Only the latest toast is read, so each click must raise its own refusal for the row
            // to pass.
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        type(reset, R.id.et_set_pwd, "new456");
        type(reset, R.id.et_confirm_pwd, "new456");
        click(reset, R.id.bt_confirm);
        waitForToast("修改成功");
        waitUntil(reset::isFinishing);
        // After a successful change the details screen is expected to be the next one started.
        next(reset, PersonalDetailsActivity.class);

        // The permissions are granted before SplashActivity is built, so the launch can reach
        // MainActivity, which the test takes as the new password signing in.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneIsCheckedThenTheNewOneIsBound() {
        PersonalDetailsActivity details = Robolectric.setupActivity(PersonalDetailsActivity.class);
        click(details, R.id.rl_phone);
        PhoneUnBindingActivity unbind = next(details, PhoneUnBindingActivity.class);
        assertEquals("138****5678", text(unbind, R.id.et_phone));
        click(unbind, R.id.bt_testGetCode);
        // Waits both for the server to issue a code and for the app to store that same code under
        // "vcode".
        waitUntil(() -> server.lastCode(PHONE) != null
                && server.lastCode(PHONE).equals(SharedPreferenceUtils.getStringData("vcode", "")));
        click(unbind, R.id.bt_binding);
        // With the code field empty, binding is refused by a toast before any request.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(unbind, R.id.et_sms_test_code, server.lastCode(PHONE));
        click(unbind, R.id.bt_binding);
        waitUntil(() -> shadowOf(unbind).peekNextStartedActivity() != null);
        PhoneBindingActivity bind = next(unbind, PhoneBindingActivity.class);

        String newPhone = "13987654321";
        type(bind, R.id.et_phone, newPhone);
        click(bind, R.id.tv_testGetCode);
        waitUntil(() -> server.lastCode(newPhone) != null);
        click(bind, R.id.bt_confirm_binding);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A code that cannot match is sent, and the server must not move the account to the new
        // phone.
        type(bind, R.id.et_sms_test_code, otherCode(server.lastCode(newPhone)));
        click(bind, R.id.bt_confirm_binding);
        waitForToast("验证码错误或已过期");
        assertNull(server.user(newPhone));

        type(bind, R.id.et_sms_test_code, server.lastCode(newPhone));
        click(bind, R.id.bt_confirm_binding);
        waitForToast("手机绑定成功");
        // After the right code, the server knows the user by the new phone, and both local keys
        // hold it.
        assertEquals(newPhone, server.user(newPhone).get("phone").getAsString());
        assertEquals(newPhone, SharedPreferenceUtils.getStringData("phoneNum", ""));
        assertEquals(newPhone, SharedPreferenceUtils.getUserInfoByKey("phone"));
    }
}
