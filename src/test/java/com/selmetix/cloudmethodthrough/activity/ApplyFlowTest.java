/*
 * Walks the screens of an application before payment, each started directly with the extras the
 * screen before it would pass. setUp creates and signs in one account on a fresh AppServer. Tests
 * cover the dispute-type choice and agreement, the mandate photo, the personal-info form with its
 * id number and SMS code checks, and the three ID photos. They check the extras handed onward and
 * fetch uploaded images back from the server by the URL paths those extras carry. Native graphics
 * mode gives real bitmaps, so the sizes of pictures written by pickPicture can be decoded and
 * asserted.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.bean.RecordEvidenceBean;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.pickPicture;
import static com.selmetix.cloudmethodthrough.TestSupport.pointAtNoServer;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.text;
import static com.selmetix.cloudmethodthrough.TestSupport.type;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application steps before payment: dispute type, mandate photo, personal info, ID photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyFlowTest {

    private static final String PHONE = "13812345678";
    private AppServer server;

    @Before
    public void setUp() {
        server = startServer();
        // The account must exist first, because signIn reads server.user(PHONE) to store its id,
        // type and info.
        server.createAccount(PHONE, "abc123", 0, 0);
        signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        // Stopping here frees the port and leaves no server for the next test to reach by mistake.
        server.stop();
    }

    @Test
    public void applyTakesOneDisputeTypeAndNeedsTheAgreement() {
        // An empty record bean is enough; the test only checks that an object of this type is
        // passed on.
        RecordEvidenceBean.DataBean.RecordBean detail = new RecordEvidenceBean.DataBean.RecordBean();
        Intent in = new Intent().putExtra("recordid", "3").putExtra("detail", detail);
        ApplyEvidenceActivity apply = Robolectric.buildActivity(ApplyEvidenceActivity.class, in).setup().get();
        RecyclerView types = (RecyclerView) apply.findViewById(R.id.apply_evidence_contract);
        // Clicking item 3 and then item 2 leaves only item 2's tick visible in the loop below, so
        // just one type stays chosen and the later click wins.
        types.getChildAt(3).performClick();
        types.getChildAt(2).performClick();
        idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, types.getChildAt(i).findViewById(R.id.iv_pic).getVisibility() == View.VISIBLE);
        }
        ImageView mark = (ImageView) apply.findViewById(R.id.apply_evidence_read);
        // The mark's state is read from the resource its drawable was made from: one resource
        // before the click, the other after it.
        assertEquals(R.mipmap.ytxz_gxwdj, shadowOf(mark.getDrawable()).getCreatedFromResId());
        click(apply, R.id.apply_evidence_read);
        assertEquals(R.mipmap.ytxz_gxdjs, shadowOf(mark.getDrawable()).getCreatedFromResId());
        click(apply, R.id.apply_rl_next);
        // Here next is refused with the agreement toast and starts nothing.
        assertEquals("您还没同意我们的服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(apply).peekNextStartedActivity());

        click(apply, R.id.tv_user_agreement);
        AgreementActivity agreement = next(apply, AgreementActivity.class);
        // Pressing read on the agreement screen finishes it; the mark is then clicked again before
        // next goes through.
        click(agreement, R.id.apply_read);
        assertTrue(agreement.isFinishing());
        click(apply, R.id.apply_evidence_read);
        click(apply, R.id.apply_rl_next);
        Intent out = shadowOf(apply).getNextStartedActivity();
        assertEquals(EvidenceUplodingActivity.class.getName(), out.getComponent().getClassName());
        // The chosen type's label travels on as "use", while recordid and detail are copied from
        // the incoming intent.
        assertEquals("法务纠纷", out.getStringExtra("use"));
        assertEquals("3", out.getStringExtra("recordid"));
        assertTrue(out.getSerializableExtra("detail") instanceof RecordEvidenceBean.DataBean.RecordBean);
    }

    @Test
    public void mandatePhotoIsShownUploadedAndNeededForNext() throws IOException {
        Intent in = new Intent().putExtra("use", "其他").putExtra("recordid", "3");
        EvidenceUplodingActivity upload = Robolectric.buildActivity(EvidenceUplodingActivity.class, in).setup().get();
        click(upload, R.id.uploding_rl_next);
        // With no photo, next is refused locally.
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        click(upload, R.id.uploading_what);
        // Consuming the proxy screen's intent here keeps it from being taken for the screen that
        // next opens later.
        next(upload, UplodingProxyActivity.class);

        click(upload, R.id.rl_pic);
        // Picks a 40 x 30 picture; the assertion pins the shown bitmap's width at 30, and the
        // served copy's height below at 30 too.
        pickPicture(upload, 40, 30);
        Bitmap shown = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.iv_pic)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        // The upload runs on OkHttp's threads behind a loading dialog; once it closes, the image
        // path is known and next can pass it on.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(upload, R.id.uploding_rl_next);
        PersonalInfoUplodingActivity info = next(upload, PersonalInfoUplodingActivity.class);
        assertEquals("其他", info.getIntent().getStringExtra("use"));
        assertEquals("3", info.getIntent().getStringExtra("recordid"));
        // imageurl is a path on the server, so appending it to baseUrl fetches the stored image.
        try (InputStream served = new URL(server.baseUrl() + info.getIntent().getStringExtra("imageurl")).openStream()) {
            assertEquals(30, BitmapFactory.decodeStream(served).getHeight());
        }
    }

    @Test
    public void aFailedMandateUploadClosesTheLoadingDialog() {
        // With no server the upload fails; its toast ends the wait, and the loading dialog must
        // have closed.
        pointAtNoServer();
        EvidenceUplodingActivity upload = Robolectric.setupActivity(EvidenceUplodingActivity.class);
        click(upload, R.id.rl_pic);
        pickPicture(upload, 40, 30);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void personalInfoChecksTheIdNumberAndTheSmsCode() {
        // Copies the server's user with a name, id number, second phone and location into the
        // stored user info that the form fills itself from.
        JsonObject user = server.user(PHONE);
        user.addProperty("name", "张三");
        user.addProperty("idcard", "110105194912310021");
        user.addProperty("phone2", PHONE);
        user.addProperty("location", "北京市朝阳区");
        SharedPreferenceUtils.setUserInfoData(user.toString());
        Intent in = new Intent().putExtra("imageurl", "/files/img/1.jpg").putExtra("use", "其他").putExtra("recordid", "3");
        PersonalInfoUplodingActivity info = Robolectric.buildActivity(PersonalInfoUplodingActivity.class, in).setup().get();
        assertEquals("张三", text(info, R.id.apply_et_name));
        assertEquals(PHONE, text(info, R.id.apply_et_phone));
        assertEquals("北京市朝阳区", text(info, R.id.apply_et_address));
        // The prefilled id number is refused on next with a validation toast.
        click(info, R.id.apply_personinfo_next);
        assertEquals("身份证号码校验位错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());

        // The id ending in X passes, so the SMS code is requested next.
        type(info, R.id.apply_et_idcard, "11010519491231002X");
        click(info, R.id.apply_bt_testGetCode);
        waitUntil(() -> server.lastCode(PHONE) != null);
        String code = server.lastCode(PHONE);
        // Picks a code that surely differs from the real one, as the server must reject it.
        type(info, R.id.apply_et_sms_test_code, "000000".equals(code) ? "111111" : "000000");
        click(info, R.id.apply_personinfo_next);
        waitForToast("验证码不正确");
        assertNull(shadowOf(info).peekNextStartedActivity());

        // With the real code, next reaches the photo screen.
        type(info, R.id.apply_et_sms_test_code, code);
        click(info, R.id.apply_personinfo_next);
        waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        // Besides the form fields, the intent carries the code, the mandate imageurl and recordid
        // from this screen's own intent.
        Intent out = next(info, PersonalPhotoUplodingActivity.class).getIntent();
        assertEquals("张三", out.getStringExtra("name"));
        assertEquals("11010519491231002X", out.getStringExtra("idcard"));
        assertEquals("北京市朝阳区", out.getStringExtra("address"));
        assertEquals(PHONE, out.getStringExtra("phone"));
        assertEquals(code, out.getStringExtra("message_code"));
        assertEquals("/files/img/1.jpg", out.getStringExtra("imageurl"));
        assertEquals("3", out.getStringExtra("recordid"));
    }

    @Test
    public void idPhotosAreEachUploadedAndNextNeedsAllThree() throws IOException {
        Intent in = new Intent().putExtra("name", "张三").putExtra("recordid", "3").putExtra("imageurl", "/files/img/9.jpg");
        PersonalPhotoUplodingActivity photos = Robolectric.buildActivity(PersonalPhotoUplodingActivity.class, in).setup().get();
        click(photos, R.id.person_positive_photo);
        pickPicture(photos, 40, 30);
        click(photos, R.id.person_reverse_photo);
        pickPicture(photos, 40, 30);
        // Only two of three photos are uploaded, so the refusal toast is expected; presses repeat
        // because the answer may come only after the uploads end.
        pressUntil(photos, R.id.person_photo_next, () -> "请上传三张正确照片".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(photos).peekNextStartedActivity());

        click(photos, R.id.person_hold_photo);
        pickPicture(photos, 40, 30);
        // After the third pick the hold photo view shows a bitmap.
        assertTrue(((ImageView) photos.findViewById(R.id.person_hold_photo)).getDrawable() instanceof BitmapDrawable);
        pressUntil(photos, R.id.person_photo_next, () -> shadowOf(photos).peekNextStartedActivity() != null);
        Intent out = shadowOf(photos).getNextStartedActivity();
        assertEquals(EvidencePayActivity.class.getName(), out.getComponent().getClassName());
        String[] urls = {out.getStringExtra("pic_positive"), out.getStringExtra("pic_reverse"), out.getStringExtra("pic_holder")};
        for (String url : urls) {
            try (InputStream served = new URL(server.baseUrl() + url).openStream()) {
                // Each served image decodes 30 wide, the same size the pictures of 40 x 30 showed
                // on this screen.
                assertEquals(30, BitmapFactory.decodeStream(served).getWidth());
            }
        }
        // Front and holder photos got separate paths, so each upload was stored on its own.
        assertNotEquals(urls[0], urls[2]);
        assertEquals("张三", out.getStringExtra("name"));
        assertEquals("/files/img/9.jpg", out.getStringExtra("imageurl"));
    }

    /**
     * Presses the button as an impatient user would, until the screen answers as expected.
     */
    private static void pressUntil(Activity activity, int id, java.util.concurrent.Callable<Boolean> answered) {
        // Each of waitUntil's rounds clicks, which also idles the looper, then asks the condition,
        // so up to 500 presses are made within ten seconds.
        waitUntil(() -> {
            click(activity, id);
            return answered.call();
        });
    }
}
