/*
 * One Robolectric test of the push flow. After start-up, the registration id from JPushInterface
 * must be non-empty and mirrored into the app's preferences as "regId". A pushed "signed in on
 * another device" message must start AlertDialogActivity. Confirming its dialog must finish the
 * activity, clear userId while keeping regId, and open LoginActivity with the stored phone passed
 * as the "phone" extra.
 */
package com.selmetix.cloudmethodthrough.receiver;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.selmetix.cloudmethodthrough.activity.AlertDialogActivity;
import com.selmetix.cloudmethodthrough.activity.LoginActivity;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registrationIsKeptAndLoginElsewhereSignsOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the app's start-up work and the registration broadcast run before the id is read.
        idle();
        String regId = JPushInterface.getRegistrationID(app);
        assertFalse(regId.isEmpty());
        assertEquals(regId, SharedPreferenceUtils.getStringData("regId", ""));

        // Seeding phone and userId lets the test see userId cleared and the phone handed on to the
        // login screen.
        SharedPreferenceUtils.setStringData("phoneNum", "13812345678");
        SharedPreferenceUtils.setStringData("userId", "7");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号已在另一台设备登陆"));
        idle();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());

        // Starting the dialog activity with the captured intent gives it the same extras that the
        // receiver put in.
        AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals("", SharedPreferenceUtils.getStringData("userId", ""));
        // Sign-out must keep regId, so the device stays registered for the next login.
        assertEquals(regId, SharedPreferenceUtils.getStringData("regId", ""));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13812345678", login.getStringExtra("phone"));
    }
}
