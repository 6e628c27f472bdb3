/*
 * Follows the splash screen through its runtime permission requests to the guide and login
 * screens. The splash asks for the permissions in CHAIN one at a time, in that order, and moves to
 * the next only after the current one is granted. answer() feeds each result back as the system
 * permission screen would. After the last grant, the splash moves to the guide once the main
 * looper's clock is advanced.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Order matters: eachPermissionIsAskedInTurnAndAgainWhenDenied expects the requests in exactly
     * this sequence.
     */
    private static final String[] CHAIN = {Manifest.permission.CAMERA, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS};

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        // With every permission granted before start, no request needs answering.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(CHAIN);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advancing the main looper by 500 ms lets the splash's delayed step run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        GuideActivity guide = next(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
        // Read with a default of true, this returns false only if the splash stored isFirst as
        // false.
        assertFalse(SharedPreferenceUtils.getBooleanData("isFirst", true));

        guide.findViewById(R.id.bt_start).performClick();
        next(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void eachPermissionIsAskedInTurnAndAgainWhenDenied() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        for (String permission : CHAIN) {
            // Set before the denial, so that when the splash checks after the refusal the
            // permission does not look permanently denied, and it asks again.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertArrayEquals(new String[]{permission}, request.requestedPermissions);

            answer(shadow, request, PackageManager.PERMISSION_DENIED);
            ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
            // A new request object, not the old one, shows the permission was asked a second time.
            assertNotSame(request, again);
            assertArrayEquals(new String[]{permission}, again.requestedPermissions);

            // The grant is recorded before answering, so any permission check made while handling
            // the result also sees it granted.
            shadowOf(app).grantPermissions(permission);
            answer(shadow, again, PackageManager.PERMISSION_GRANTED);
        }
        // With all five granted, advancing the clock lets the splash go on to the guide.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        next(splash, GuideActivity.class);
    }

    @Test
    public void aPermissionDeniedForGoodClosesTheSplashInsteadOfAskingAgain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        // No rationale flag is set here, so the first denial looks permanent.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        answer(shadow, request, PackageManager.PERMISSION_DENIED);
        // The last request is the same object, so no new request was made.
        assertSame(request, shadow.getLastRequestedPermission());
        assertTrue(splash.isFinishing());
    }

    /**
     * Answers a permission request the way the system's permission screen does.
     */
    private static void answer(ShadowActivity shadow, ShadowActivity.PermissionsRequest request, int result) {
        // The extras carry the permission names and one result per name. Passing a single result
        // is enough because CHAIN is asked one permission at a time.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The who-string routes the result to the activity's permission handling, and requestCode
        // is passed back so the activity can match it to its request.
        shadow.internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }
}
