/*
 * Exercises the main screen's tab switching, by the bottom buttons and by EventBus messages, and
 * its startup version check against the stub server. start() builds MainActivity through a
 * controller kept in a field, so tearDown can destroy it; every test must call start(). shown()
 * finds the tab on screen as the single BaseFragment that is not hidden, and fails if two are
 * visible.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.base.BaseFragment;
import com.selmetix.cloudmethodthrough.eventMessage.EventMessage;
import com.selmetix.cloudmethodthrough.fragment.EvidenceManagementFragment;
import com.selmetix.cloudmethodthrough.fragment.HomeFragment;
import com.selmetix.cloudmethodthrough.fragment.MeFragment;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen: its tabs and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PHONE = "13812345678";
    private AppServer server;
    /**
     * Set only by start(); tearDown dereferences it, so a test that never calls start() fails
     * there.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = startServer();
        server.createAccount(PHONE, "abc123", 0, 0);
        signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, like a normal
        // launch.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Class<?> shown(MainActivity main) {
        // Stays null when no BaseFragment is visible; finding a second visible one fails the test.
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments that are not a BaseFragment are ignored.
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void post(int tag) {
        EventMessage message = new EventMessage();
        message.setTag(tag);
        // The activity reacts to the message as a subscriber on the default bus; idle() then runs
        // any work it queued.
        EventBus.getDefault().post(message);
        idle();
    }

    @Test
    public void tabsSwitchByButtonsAndByEvents() {
        MainActivity main = start();
        // Pending main-thread work is run before the first tab is checked.
        idle();
        assertEquals(HomeFragment.class, shown(main));
        click(main, R.id.rb_evidence_management);
        assertEquals(EvidenceManagementFragment.class, shown(main));
        click(main, R.id.rb_me);
        assertEquals(MeFragment.class, shown(main));
        click(main, R.id.rb_home);
        assertEquals(HomeFragment.class, shown(main));

        // Tags 1 to 3 select the Home, Evidence and Me tabs. Tag 4 finishes the activity, so it is
        // posted last.
        post(3);
        assertEquals(MeFragment.class, shown(main));
        post(2);
        assertEquals(EvidenceManagementFragment.class, shown(main));
        post(1);
        assertEquals(HomeFragment.class, shown(main));
        assertFalse(main.isFinishing());
        post(4);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsStillSwitchAfterTheActivityIsRecreated() {
        click(start(), R.id.rb_me);
        // recreate() destroys the activity and rebuilds it from saved state. The test checks that
        // Me is still the tab shown and that every button still switches tabs afterwards.
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(MeFragment.class, shown(main));
        click(main, R.id.rb_home);
        assertEquals(HomeFragment.class, shown(main));
        click(main, R.id.rb_evidence_management);
        assertEquals(EvidenceManagementFragment.class, shown(main));
    }

    @Test
    public void newerVersionOffersTheUpdateAndRefusesAnUnsignedPackage() {
        // The server reports version 1.1 with this update note; the test expects the app to treat
        // it as newer and show the note in a dialog.
        server.setAppVersion("1.1", "修复了一些问题");
        start();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Accepting leads to the package check, which the test expects to fail with the toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("安装包校验失败");
    }

    @Test
    public void sameVersionShowsNoDialog() {
        start();
        // A non-empty stored "url" marks the check as answered. Asserting before that could pass
        // only because the reply had not arrived.
        waitUntil(() -> !SharedPreferenceUtils.getStringData("url", "").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
