package com.selmetix.cloudmethodthrough;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import stubserver.AppServer;
import stubserver.PhoneContacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the paused main looper for the tests: server answers arrive from OkHttp's threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static AppServer startServer() {
        return startServer(0);
    }

    /**
     * Starts the server replacement on the port (0: a free one), points the app at it, its fixed http
     * and https hosts too, trusts its key, and gives the device its contacts provider; the start
     * command does the same.
     */
    public static AppServer startServer(int port) {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        AppServer server = AppServer.start(port);
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.httpsProxyPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(AppServer.clientTls().getSocketFactory());
        return server;
    }

    /**
     * Points the app's calls at a local port where nothing listens, so each one fails to connect.
     */
    public static void pointAtNoServer() {
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
    }

    /**
     * Stores an account the way LoginActivity does after the server accepted it.
     */
    public static void signIn(AppServer server, String phone) {
        JsonObject user = server.user(phone);
        SharedPreferenceUtils.setBooleanData("isFirst", false);
        SharedPreferenceUtils.setStringData("userId", user.get("id").toString());
        SharedPreferenceUtils.setStringData("type", user.get("type").toString());
        SharedPreferenceUtils.setUserInfoData(user.toString());
        SharedPreferenceUtils.setStringData("phoneNum", phone);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks as a finger does: a view that is not shown, enabled and clickable takes no click.
     * ButterKnife lets the next click through after a posted reset.
     */
    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks, as click(Activity, int) does, the view with that id inside root. */
    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view.isShown() && view.isEnabled() && view.isClickable()) {
            view.performClick();
        }
        idle();
    }

    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on with the wait, until the condition holds, for at most
     * ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * Asserts that the activity started the given screen, and starts it as the system would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void pickPicture(Activity activity, int w, int h) {
        pickPicture(activity, w, h, 0);
    }

    /**
     * In the shown ChoosePicDialog, picks from the gallery a w x h JPEG of one colour (rgb) written for
     * the test, answering the started intent as the system's gallery would.
     */
    public static void pickPicture(Activity activity, int w, int h, int rgb) {
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        try {
            File file = File.createTempFile("picked", ".jpg");
            BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics paint = picture.getGraphics();
            paint.setColor(new Color(rgb));
            paint.fillRect(0, 0, w, h);
            ImageIO.write(picture, "jpg", file);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file)));
            shadowOf(activity).clearNextStartedActivities();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * Sends a signed call with the app's own client, so a test can set up what other screens would
     * have left on the server; answers the response body.
     */
    public static <T> JsonObject send(Class<T> api, BiFunction<T, RequestBody, Call<JsonObject>> method, String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        try {
            return method.apply(RetrofitClient.builderAddHeader(api, json), body).execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
