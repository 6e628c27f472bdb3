/*
 * Robolectric tests of calling for evidence: the home banner and entries, CallForensicsActivity
 * with its dial pad, call history and contacts pages, and the balance and reminder checks before a
 * call. setUp starts the stub server and grants CALL_PHONE and READ_CONTACTS, and each test then
 * creates its account through signInWithBalance. page, dial, contactList and dialled all read the
 * forensics field, so the screen must be opened or assigned first. dialled returns the number of
 * the ACTION_CALL intent, which the tests expect to be a 400 number rather than the one dialled.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.CallForensicsActivity;
import com.selmetix.cloudmethodthrough.activity.MainActivity;
import com.selmetix.cloudmethodthrough.activity.RechargeActivity;
import com.selmetix.cloudmethodthrough.adapter.FragmentAdapter;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Making a call for evidence: the home entries, the dial pad, the call history and the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private static final String PHONE = "13812345678";
    private AppServer server;
    /**
     * Set by openForensics or assigned directly, and read by every page helper.
     */
    private CallForensicsActivity forensics;

    @Before
    public void setUp() {
        server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signInWithBalance(int type, double balance) {
        server.createAccount(PHONE, "abc123", type, balance);
        signIn(server, PHONE);
    }

    /**
     * Reads the fragment the pager's adapter holds at that index; index 0 is the dial pad, 1 the
     * history and 2 the contacts.
     */
    private View page(int index) {
        ViewPager pager = (ViewPager) forensics.findViewById(R.id.vp_page);
        Fragment fragment = ((FragmentAdapter) pager.getAdapter()).getItem(index);
        return fragment.getView();
    }

    private static void addContact(String name, String number) {
        // The row goes in through the content resolver so the contacts page can list it as it
        // would any phone contact.
        ContentValues row = new ContentValues();
        row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
    }

    private CallForensicsActivity openForensics() {
        forensics = Robolectric.setupActivity(CallForensicsActivity.class);
        return forensics;
    }

    /** The contacts page's list, laid out so its rows exist. */
    private RecyclerView contactList() {
        RecyclerView list = (RecyclerView) page(2).findViewById(R.id.rv_contact_person);
        // A measure spec of 0 means unspecified, and the 480 by 800 layout then makes the rows
        // exist so getChildAt works.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private void dial(String digits) {
        // Indexed by digit, so c - '0' maps '0' to '9' onto these keys; '*' has its own key, and
        // any other character would index out of range.
        int[] keys = {R.id.iv_zero, R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_five,
                R.id.iv_six, R.id.iv_seven, R.id.iv_eight, R.id.iv_nine};
        for (char c : digits.toCharArray()) {
            click(page(0), c == '*' ? R.id.iv_asterisk : keys[c - '0']);
        }
    }

    private String dialled() {
        // The intent is consumed, and its scheme-specific part is the number without the "tel:"
        // scheme.
        waitUntil(() -> shadowOf(forensics).peekNextStartedActivity() != null);
        Intent call = shadowOf(forensics).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    @Test
    public void homeShowsTheTurningBannerAndItsEntries() {
        signInWithBalance(0, 0);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ImageView banner = (ImageView) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> banner.getDrawable() != null);
        Object first = banner.getDrawable();
        // The main looper is advanced five seconds so the banner turns, and the image must then
        // become a different drawable object.
        ShadowLooper.idleMainLooper(Duration.ofMillis(5000).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        waitUntil(() -> banner.getDrawable() != null && banner.getDrawable() != first);

        click(main, R.id.tv_wx);
        // A type 0 account is refused both the web and the abstract evidence entries with a toast.
        assertEquals("权限不足，网页取证功能无法开放", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_zy);
        assertEquals("权限不足，摘要取证功能无法开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the strip's padding is in pixels, sized for xhdpi
    public void forensicsHasThreeKeptTabs() {
        signInWithBalance(0, 0);
        openForensics();
        TabLayout tabs = (TabLayout) forensics.findViewById(R.id.tab_top);
        assertEquals(3, tabs.getTabCount());
        assertEquals("手机拨号", tabs.getTabAt(0).getText());
        assertEquals("通话记录", tabs.getTabAt(1).getText());
        assertEquals("联系人", tabs.getTabAt(2).getText());
        ViewPager pager = (ViewPager) forensics.findViewById(R.id.vp_page);
        // A limit of 3 keeps all three pages alive, which is why page(i) returns a view for each
        // of them.
        assertEquals(3, pager.getOffscreenPageLimit());
        for (int i = 0; i < 3; i++) {
            assertNotNull(page(i));
            // The tab views sit inside the TabLayout's first child, and each must have a width
            // before the touch below can hit one.
            assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(i).getWidth() > 0);
        }

        // A finger on 通话记录 shows that page.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        // The centre of the second tab is found in window coordinates, and the events go to the
        // decor view so they pass through the whole hierarchy as a real finger would.
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        float x = at[0] + tab.getWidth() / 2f;
        float y = at[1] + tab.getHeight() / 2f;
        View window = forensics.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void dialPadGroupsTheDigitsAndDeletes() {
        signInWithBalance(0, 0);
        openForensics();
        dial("13812345678");
        TextView number = (TextView) page(0).findViewById(R.id.tv_phone_number);
        // Eleven digits are grouped 3-4-4 with dashes.
        assertEquals("138-1234-5678", number.getText().toString());
        click(page(0), R.id.iv_delete);
        assertEquals("138-1234-567", number.getText().toString());
        for (int i = 0; i < 3; i++) {
            click(page(0), R.id.iv_delete);
        }
        // Seven digits, "1381234", leave two groups with no trailing dash; one more delete gives
        // "138-123".
        assertEquals("138-1234", number.getText().toString());
        click(page(0), R.id.iv_delete);
        assertEquals("138-123", number.getText().toString());
    }

    @Test
    public void emptyNumberAndZeroBalanceStopTheCall() {
        signInWithBalance(0, 0);
        openForensics();
        // With nothing dialled, the call is refused before any balance check.
        click(page(0), R.id.bt_call);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        dial("13900001111");
        click(page(0), R.id.bt_call);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a balance of zero, a dialog offers recharging, and its confirm button opens
        // RechargeActivity.
        assertEquals("账户余额不足,请充值", ((TextView) dialog.findViewById(R.id.tv_reminder)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(forensics).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dialPadCallsTheNumberTheServerGives() {
        signInWithBalance(0, 50);
        openForensics();
        dial("13900001111");
        click(page(0), R.id.bt_call);
        Dialog reminder = ShadowDialog.getLatestDialog();
        // With a balance of 50, a reminder comes first, and its "不再提示" button stores isReminder as
        // false.
        assertEquals("不再提示", ((TextView) reminder.findViewById(R.id.tv_cancel)).getText().toString());
        reminder.findViewById(R.id.tv_cancel).performClick();
        assertFalse(SharedPreferenceUtils.getBooleanData("isReminder", true));
        String code400 = dialled();
        assertTrue(code400.startsWith("400"));
        // The stored phoneNumber string must contain the dialled number even though the call goes
        // to a 400 number.
        assertTrue(SharedPreferenceUtils.getStringData("phoneNumber", "").contains("13900001111"));

        // The reminder is not shown again; a number the server refuses shows its msg.
        click(page(0), R.id.iv_delete);
        // Deleting one digit and adding '*' gives "1390000111*", which the server refuses; the
        // latest dialog still being the old one shows the reminder stayed hidden.
        dial("*");
        click(page(0), R.id.bt_call);
        assertTrue(ShadowDialog.getLatestDialog() == reminder);
        waitForToast("被叫号码格式不正确");
        assertNull(shadowOf(forensics).getNextStartedActivity());
    }

    @Test
    public void callHistoryListsTheCallsAndCallsAgain() {
        signInWithBalance(0, 50);
        // Turning the reminder off beforehand lets the call go straight to the server.
        SharedPreferenceUtils.setBooleanData("isReminder", false);
        openForensics();
        ((ViewPager) forensics.findViewById(R.id.vp_page)).setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.tv_not_call_log).getVisibility());

        dial("13900001111");
        click(page(0), R.id.bt_call);
        dialled();
        ((ViewPager) forensics.findViewById(R.id.vp_page)).setCurrentItem(0);
        ((ViewPager) forensics.findViewById(R.id.vp_page)).setCurrentItem(1);
        idle();
        RecyclerView list = (RecyclerView) page(1).findViewById(R.id.rv_call_log);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(dialled().startsWith("400"));
    }

    @Test
    public void leavingBeforeTheServerAnswersCallsNoOne() throws InterruptedException {
        signInWithBalance(0, 50);
        SharedPreferenceUtils.setBooleanData("isReminder", false);
        addContact("李四", "13922223333");
        ActivityController<CallForensicsActivity> screen = Robolectric.buildActivity(CallForensicsActivity.class).setup();
        forensics = screen.get();
        RecyclerView list = contactList();
        // The call is tapped and the screen destroyed at once; after the sleep and idle, no call
        // intent may have been started.
        list.getChildAt(0).findViewById(R.id.tv_call).performClick();
        screen.pause().stop().destroy();
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(forensics).peekNextStartedActivity());
    }

    @Test
    public void contactsAreListedAndCalledWithDigitsOnly() {
        signInWithBalance(0, 50);
        SharedPreferenceUtils.setBooleanData("isReminder", false);
        addContact("张三", "139-0000 1111");
        addContact("李四", "13922223333");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.tv_call_forensics);
        forensics = next(main, CallForensicsActivity.class);
        RecyclerView list = contactList();
        assertEquals(2, list.getAdapter().getItemCount());
        // The row shows the number as stored, with its dash and space.
        assertEquals("139-0000 1111", ((TextView) list.getChildAt(0).findViewById(R.id.tv_phone_number)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_call).performClick();
        dialled();
        // The number saved for the call keeps digits only, "13900001111", quoted inside the stored
        // string.
        assertTrue(SharedPreferenceUtils.getStringData("phoneNumber", "").contains("\"13900001111\""));
    }
}
