/*
 * Checks the personal information and shipping address forms: their fields filled from the stored
 * user, their validation toasts, and their save to the stub server. It also checks that saved
 * values come back into local storage and onto the pay screen. setUp blanks the stored account
 * before opening the Me tab, so waiting for it to read "0.0" shows the tab has reloaded the user
 * from the server; later waits on stored values depend on the same reload after a save. Native
 * graphics mode gives bitmaps real pixels, which the photo round trip compares.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.pickPicture;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.text;
import static com.selmetix.cloudmethodthrough.TestSupport.type;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The personal information and address screens. The Me tab is shown throughout: on UpdateUserSuccess it
 * refreshes the stored user from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonInfoTest {

    private static final String PHONE = "13812345678";
    private AppServer server;
    /**
     * Kept so the Me tab stays alive for the whole test and tearDown can destroy it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = startServer();
        server.createAccount(PHONE, "abc123", 0, 0);
        signIn(server, PHONE);
        SharedPreferenceUtils.editUserInfo("account", "");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rb_me);
        // The account created with balance 0 reads back as "0.0".
        waitUntil(() -> "0.0".equals(SharedPreferenceUtils.getUserInfoByKey("account")));
    }

    @After
    public void tearDown() {
        main.destroy();
        server.stop();
    }

    @Test
    public void personInfoIsCheckedAndSavedWithThreePhotos() {
        // Values stored before the screen opens are what its fields show.
        SharedPreferenceUtils.editUserInfo("name", "张三");
        SharedPreferenceUtils.editUserInfo("phone2", "13700000000");
        SharedPreferenceUtils.editUserInfo("idcard", "110105194912310021");
        SharedPreferenceUtils.editUserInfo("location", "北京市");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals("张三", text(info, R.id.et_info_name));
        assertEquals("13700000000", text(info, R.id.et_info_phone));
        assertEquals("110105194912310021", text(info, R.id.et_info_idcard));
        assertEquals("北京市", text(info, R.id.et_address_detail));
        // The text fields are filled but no photos are picked yet, so saving reports incomplete
        // information.
        click(info, R.id.tv_info_save);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        int[] photoViews = {R.id.person_positive_photo, R.id.person_reverse_photo, R.id.person_hold_photo};
        // Each photo gets its own size and a distinct pure colour, so the three can later be told
        // apart by their centre pixel.
        int[][] sizes = {{40, 30}, {30, 40}, {50, 10}};
        int[] colours = {0xFF0000, 0x00FF00, 0x0000FF};
        for (int i = 0; i < 3; i++) {
            click(info, photoViews[i]);
            pickPicture(info, sizes[i][0], sizes[i][1], colours[i]);
        }
        type(info, R.id.et_info_phone, "12345678901");
        // Save is clicked repeatedly until the phone toast shows, since the picked pictures may
        // not be ready on the first click and saving would then report missing information.
        waitUntil(() -> {
            click(info, R.id.tv_info_save);
            return "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast());
        });
        type(info, R.id.et_info_phone, "13911112222");
        click(info, R.id.tv_info_save);
        // 110105194912310021 fails the ID check digit: weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2
        // over the first 17 digits sum to 167, and 167 mod 11 = 2, which calls for X rather than
        // 1.
        assertEquals("身份证号码校验位错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());

        // The same number with the X check digit passes.
        type(info, R.id.et_info_idcard, "11010519491231002X");
        click(info, R.id.tv_info_save);
        waitUntil(info::isFinishing);
        assertEquals("用户信息保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.user(PHONE);
        assertEquals("13911112222", user.get("phone2").getAsString());
        assertEquals("11010519491231002X", user.get("idcard").getAsString());
        // Each photo is uploaded to its own path on the server.
        String[] photos = {user.get("idcardurl").getAsString(), user.get("idcardurl2").getAsString(),
                user.get("idcardfreeurl").getAsString()};
        assertTrue(photos[0].startsWith("/files/img/"));
        assertNotEquals(photos[0], photos[1]);
        assertNotEquals(photos[1], photos[2]);
        // The stored idcard changes only once the Me tab has reloaded the user, so the test waits
        // for it. The name was not edited and stays as stored.
        waitUntil(() -> "11010519491231002X".equals(SharedPreferenceUtils.getUserInfoByKey("idcard")));
        assertEquals("张三", SharedPreferenceUtils.getUserInfoByKey("name"));

        // Opened again from the Me tab, the screen loads the three photos from the https picture host.
        click(main.get(), R.id.rl_mefragment_info);
        PersonInfoActivity again = next(main.get(), PersonInfoActivity.class);
        // Each ImageView gets its bitmap only once that picture has loaded.
        for (int i = 0; i < 3; i++) {
            ImageView photo = (ImageView) again.findViewById(photoViews[i]);
            waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            for (int shift : new int[]{16, 8, 0}) {
                // Red, green and blue (shifts 16, 8 and 0) must each be within 8 of the picked
                // colour; for 0x00FF00, green must be near 255 and the others near 0.
                assertEquals((colours[i] >> shift) & 0xFF, (pixel >> shift) & 0xFF, 8);
            }
        }
    }

    @Test
    public void addressIsCheckedSavedAndShownOnThePayScreen() {
        SharedPreferenceUtils.editUserInfo("recipient", "李四");
        SharedPreferenceUtils.editUserInfo("telephone", "13700000000");
        SharedPreferenceUtils.editUserInfo("address", "北京市");
        click(main.get(), R.id.rl_mefragment_address);
        AddressInfoActivity address = next(main.get(), AddressInfoActivity.class);
        assertEquals("李四", text(address, R.id.et_address_name));
        assertEquals("13700000000", text(address, R.id.et_address_phone));
        assertEquals("北京市", text(address, R.id.et_address_detail));

        // A name of only a space counts as empty.
        type(address, R.id.et_address_name, " ");
        click(address, R.id.tv_address_save);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_address_name, "王五");
        // Eleven digits yet rejected, so the phone check covers more than length.
        type(address, R.id.et_address_phone, "12345678901");
        click(address, R.id.tv_address_save);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_address_phone, "13911112222");
        type(address, R.id.et_address_detail, "上海市浦东新区");
        click(address, R.id.tv_address_save);
        waitUntil(address::isFinishing);
        assertEquals("用户信息保存成功", ShadowToast.getTextOfLatestToast());
        // The server holds the new recipient.
        assertEquals("王五", server.user(PHONE).get("recipient").getAsString());

        // The pay screen reads the stored user, so the Me tab's reload must finish first.
        waitUntil(() -> "王五".equals(SharedPreferenceUtils.getUserInfoByKey("recipient")));
        // Started without extras, the pay screen still fills the recipient fields from storage.
        EvidencePayActivity pay = Robolectric.setupActivity(EvidencePayActivity.class);
        assertEquals("王五", text(pay, R.id.apply_et_name));
        assertEquals("13911112222", text(pay, R.id.et_receive_phone));
        assertEquals("上海市浦东新区", text(pay, R.id.et_receive_name));
    }
}
