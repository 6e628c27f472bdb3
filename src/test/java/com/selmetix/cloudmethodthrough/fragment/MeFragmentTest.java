/*
 * Robolectric tests of the Me tab of MainActivity, each run against a fresh stub AppServer started
 * in setUp and stopped in tearDown. meTab is the shared entry: it creates a server account of the
 * given type, signs it in, seeds the stored user info, builds MainActivity and switches to the Me
 * tab. The tests then check what the tab shows, that the stored balance is refreshed from the
 * server on start and again after an UpdateUserSuccess event, which entries a type 1 account
 * loses, and which screen each entry opens.
 */
package com.selmetix.cloudmethodthrough.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.activity.AboutActivity;
import com.selmetix.cloudmethodthrough.activity.AccountManagerActivity;
import com.selmetix.cloudmethodthrough.activity.FeedBackActivity;
import com.selmetix.cloudmethodthrough.activity.HelpDocumentationActivity;
import com.selmetix.cloudmethodthrough.activity.MainActivity;
import com.selmetix.cloudmethodthrough.activity.PersonInfoActivity;
import com.selmetix.cloudmethodthrough.activity.PersonalDetailsActivity;
import com.selmetix.cloudmethodthrough.bean.UpdateUserSuccess;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The Me tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Used both as the account's login and as the text the tab is expected to show in rl_phone.
     */
    private static final String PHONE = "13812345678";
    private AppServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        // controller is only set by meTab, so every test must call meTab or this line throws a
        // NullPointerException; all three tests here do.
        controller.destroy();
        server.stop();
    }

    /** Signs the account in, starts the main screen and shows the Me tab; returns the tab's view. */
    private View meTab(int type) {
        // The 100 passed here is the value the tests later expect to find stored as the account
        // "100.0".
        server.createAccount(PHONE, "abc123", type, 100);
        signIn(server, PHONE);
        SharedPreferenceUtils.editUserInfo("username", "小明");
        // Resetting the stored account to "0" means a later "100.0" can only have come from a
        // server refresh.
        SharedPreferenceUtils.editUserInfo("account", "0");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.rb_me);
        // getRootView climbs from one known view to the window root, so the tests can find any of
        // the tab's views from it.
        return controller.get().findViewById(R.id.ll_message).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredUserAndRefreshesItFromTheServer() {
        View me = meTab(0);
        assertEquals("小明", text(me, R.id.rl_name));
        assertEquals(PHONE, text(me, R.id.rl_phone));
        // Passes only once the start-up refresh has replaced the seeded "0" with the server's
        // balance.
        waitUntil(() -> "100.0".equals(SharedPreferenceUtils.getUserInfoByKey("account")));

        // Setting the value back to "0" first makes the second wait prove that the posted event
        // alone triggers another fetch.
        SharedPreferenceUtils.editUserInfo("account", "0");
        EventBus.getDefault().post(new UpdateUserSuccess());
        waitUntil(() -> "100.0".equals(SharedPreferenceUtils.getUserInfoByKey("account")));
    }

    @Test
    public void aType1AccountSeesNoAccountOrInfoEntries() {
        View me = meTab(1);
        assertEquals(View.GONE, me.findViewById(R.id.rl_mefragment_account).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_mefragment_info).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        View me = meTab(0);
        Activity main = controller.get();
        // ids[i] must open screens[i], so both arrays keep the same order; rl_help and tv_help
        // both lead to HelpDocumentationActivity.
        int[] ids = {R.id.ll_message, R.id.rl_mefragment_account, R.id.rl_mefragment_info, R.id.rl_problem_feedback,
                R.id.rl_help, R.id.tv_help, R.id.rl_about};
        Class<?>[] screens = {PersonalDetailsActivity.class, AccountManagerActivity.class, PersonInfoActivity.class,
                FeedBackActivity.class, HelpDocumentationActivity.class, HelpDocumentationActivity.class,
                AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(View.VISIBLE, me.findViewById(ids[i]).getVisibility());
            me.findViewById(ids[i]).performClick();
            idle();
            // asSubclass narrows the Class<?> for next and throws ClassCastException if a listed
            // class is not an Activity.
            next(main, screens[i].asSubclass(Activity.class));
        }
    }
}
