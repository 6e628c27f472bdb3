/*
 * Drives the pay screen for a certificate order, and the success and failure screens it leads to,
 * against the stub server. openPay() builds the state the earlier steps of the flow leave behind:
 * a signed-in account with the given balance, one recorded call, a stored recipient, and the
 * intent extras the pay screen reads. It then starts the screen. The price is 100 plus 10 per copy
 * and the screen starts at one copy, so balances of 200 and 50 fall on either side of the 110
 * charged. chooseBalance() selects payment by balance; tests that skip it take the Alipay path.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.RecordApi;
import com.selmetix.cloudmethodthrough.api.RecordBookApi;
import com.selmetix.cloudmethodthrough.pay.ShadowPaidPayTask;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.send;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.type;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certificate's payment screen and its result screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String PHONE = "13812345678";
    /**
     * Created in openPay(); every test calls it, and tearDown relies on that.
     */
    private AppServer server;
    private String recordid;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An account with a recorded call and a stored recipient, on the pay screen as the ID photo
     * step leaves it.
     */
    private EvidencePayActivity openPay(double balance) {
        server = startServer();
        server.createAccount(PHONE, "abc123", 0, balance);
        signIn(server, PHONE);
        send(RecordBookApi.class, RecordBookApi::recordBook, "{\"caller\":\"" + PHONE + "\",\"called\":\"13900000000\"}");
        JsonObject records = send(RecordApi.class, RecordApi::getRecord, "{\"page\":1}");
        recordid = records.getAsJsonObject("data").getAsJsonArray("record").get(0).getAsJsonObject().get("id").getAsString();
        // The recipient fields are added to the server's user JSON, and the result is stored
        // locally as the signed-in user's info; the pay screen fills its form from there.
        JsonObject user = server.user(PHONE);
        user.addProperty("recipient", "李四");
        user.addProperty("telephone", "13987654321");
        user.addProperty("address", "上海市浦东新区");
        SharedPreferenceUtils.setUserInfoData(user.toString());
        // recordid links the order to the recorded call; the other extras are what the ID photo
        // step hands on.
        Intent in = new Intent().putExtra("recordid", recordid).putExtra("use", "其他").putExtra("name", "张三")
                .putExtra("imageurl", "/files/img/1.jpg").putExtra("pic_positive", "/files/img/2.jpg");
        return Robolectric.buildActivity(EvidencePayActivity.class, in).setup().get();
    }

    private static String money(Activity pay) {
        return ((TextView) pay.findViewById(R.id.apply_tv_money)).getText().toString();
    }

    private static void chooseBalance(EvidencePayActivity pay) {
        ((RecyclerView) pay.findViewById(R.id.paymethod_rv)).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void copiesChangeTheShownPrice() {
        EvidencePayActivity pay = openPay(0);
        // One copy to start: 100 + 10 × 1 = 110.
        assertEquals("110.0", money(pay));
        click(pay, R.id.apply_iv_add);
        assertEquals("120.0", money(pay));
        click(pay, R.id.apply_iv_reduce);
        // Three reductions from two copies stop at 0, not -1, and zero copies cost the base 100.
        click(pay, R.id.apply_iv_reduce);
        click(pay, R.id.apply_iv_reduce);
        assertEquals("0", ((TextView) pay.findViewById(R.id.apply_tv_num)).getText().toString());
        assertEquals("100.0", money(pay));
        type(pay, R.id.apply_tv_num, "5");
        assertEquals("150.0", money(pay));
        // 12345678901 is above Integer.MAX_VALUE (2147483647), and the field falls back to 0
        // instead of keeping it.
        type(pay, R.id.apply_tv_num, "12345678901");
        assertEquals("0", ((TextView) pay.findViewById(R.id.apply_tv_num)).getText().toString());
    }

    @Test
    public void recipientIsFilledFromTheStoredUserAndChecked() {
        EvidencePayActivity pay = openPay(0);
        assertEquals("李四", ((TextView) pay.findViewById(R.id.apply_et_name)).getText().toString());
        assertEquals("13987654321", ((TextView) pay.findViewById(R.id.et_receive_phone)).getText().toString());
        assertEquals("上海市浦东新区", ((TextView) pay.findViewById(R.id.et_receive_name)).getText().toString());
        type(pay, R.id.et_receive_phone, "12345");
        click(pay, R.id.apply_rl_confirmpay);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.apply_et_name, "");
        // The missing-field check runs before the phone check: with the name cleared, the
        // missing-info toast shows even though the phone is still malformed.
        click(pay, R.id.apply_rl_confirmpay);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt opens another screen.
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void balancePayChargesTheAccountAndClosesTheFlow() {
        EvidencePayActivity pay = openPay(200);
        // The earlier flow screens are opened so the test can check that a successful payment
        // closes them too.
        Activity apply = Robolectric.setupActivity(ApplyEvidenceActivity.class);
        Activity photos = Robolectric.setupActivity(PersonalPhotoUplodingActivity.class);
        chooseBalance(pay);
        click(pay, R.id.apply_rl_confirmpay);
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PaySuccessActivity success = next(pay, PaySuccessActivity.class);
        // 200 - 110 = 90, one copy charged to the balance.
        assertEquals(90.0, server.user(PHONE).get("account").getAsDouble(), 0);
        assertTrue(pay.isFinishing() && apply.isFinishing() && photos.isFinishing());

        click(success, R.id.pay_rl_goto);
        EvidenceManagementActivity orders = next(success, EvidenceManagementActivity.class);
        // The order list gets the record id and shows the single order just paid, with no footer
        // row.
        assertEquals(recordid, orders.getIntent().getStringExtra("recordid"));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_certificate);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        click(success, R.id.tv_finish);
        assertTrue(success.isFinishing());
    }

    @Test
    public void tooLittleBalanceShowsTheMessageAndTheFailedScreen() {
        EvidencePayActivity pay = openPay(50);
        chooseBalance(pay);
        click(pay, R.id.apply_rl_confirmpay);
        waitForToast("余额不足");
        PayFailedActivity failed = next(pay, PayFailedActivity.class);
        assertFalse(pay.isFinishing());
        // The failed attempt leaves the balance at 50.
        assertEquals(50.0, server.user(PHONE).get("account").getAsDouble(), 0);
        click(failed, R.id.pay_rl_goto);
        // Retrying from the failure screen opens a pay screen again, while the first one stays
        // open.
        next(failed, EvidencePayActivity.class);
        click(failed, R.id.tv_finish);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void alipayStandInLeavesThePaymentUncompleted() {
        EvidencePayActivity pay = openPay(0);
        // With no method chosen the payment goes through Alipay and comes back unfinished: a
        // toast, no new screen, and the pay screen kept open.
        click(pay, R.id.apply_rl_confirmpay);
        waitForToast("支付未完成");
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void alipayAnsweringPaidOpensTheSuccessScreen() {
        EvidencePayActivity pay = openPay(0);
        // Set after openPay() because the server is created there; the shadow receives it through
        // a static field.
        ShadowPaidPayTask.server = server;
        click(pay, R.id.apply_rl_confirmpay);
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        next(pay, PaySuccessActivity.class);
        assertTrue(pay.isFinishing());
    }
}
