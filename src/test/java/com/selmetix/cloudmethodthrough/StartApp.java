package com.selmetix.cloudmethodthrough;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selmetix.cloudmethodthrough.activity.SplashActivity;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in Robolectric from its launcher activity, with the
 * server replacement and the phone's contacts provider (empty), set up as TestSupport.startServer does,
 * follows the screens it opens as a user who waits, prints each one and writes a PNG of the last to target/start-screen.png.
 * -Dstart.account=phone:password[:type:balance] makes that account and stores it as a previous
 * login would, so the app logs in by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = TestSupport.startServer(Integer.getInteger("start.port", 0));
        String account = System.getProperty("start.account", "");
        if (!account.isEmpty()) {
            String[] parts = (account + ":0:0").split(":");
            server.createAccount(parts[0], parts[1], Integer.parseInt(parts[2]), Double.parseDouble(parts[3]));
            SharedPreferenceUtils.setBooleanData("isFirst", false);
            SharedPreferenceUtils.setUserInfoData("{\"phone\":\"" + parts[0] + "\"}");
            SharedPreferenceUtils.setStringData("password", MD5Util.getMD5UpperString(parts[1]));
        }
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE);

        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("[start] screen: " + screen.getClass().getSimpleName());
        for (int quiet = 0; quiet < 30; quiet++) {
            ShadowLooper.idleMainLooper(Duration.ofMillis(100).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(next, intent).setup().get();
                System.out.println("[start] screen: " + next.getSimpleName());
                quiet = 0;
            }
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] reached " + screen.getClass().getSimpleName() + ", picture: " + png.getPath());
        server.stop();
    }
}
