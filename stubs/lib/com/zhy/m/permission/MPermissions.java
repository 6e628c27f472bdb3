// Stand-in for the MPermissions library, which no registry serves.
// Requests runtime permissions through the support library and hands the outcome to the
// activity's "<activity class>$$PermissionProxy" class (found by name, made by reflection).
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Calls the activity's proxy grant at once when every permission is already held, and otherwise
 * asks the system; on the result it calls grant or denied. An empty result counts as denied here,
 * while the library grants when no result is a denial.
 */
public final class MPermissions {

    private static final String PROXY_SUFFIX = "$$PermissionProxy";

    private MPermissions() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            findProxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, so it counts as denied.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (allGranted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        PermissionProxy<Activity> proxy = findProxy(activity);
        if (allGranted) {
            proxy.grant(activity, requestCode);
        } else {
            proxy.denied(activity, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Activity> findProxy(Activity activity) {
        Class<?> activityClass = activity.getClass();
        String proxyName = activityClass.getName() + PROXY_SUFFIX;
        try {
            Class<?> proxyClass = Class.forName(proxyName, true, activityClass.getClassLoader());
            return (PermissionProxy<Activity>) proxyClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create permission proxy " + proxyName, e);
        }
    }
}
