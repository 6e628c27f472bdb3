/*
 * Covers the balance screen, the paged transaction list and recharging, against an AppServer
 * holding one signed-in account. Some tests build server state first through TestSupport.send with
 * the app's own API interfaces: recharges confirmed on the server, a booking, a record read back
 * and a payment. setUp hands the server to ShadowPaidPayTask, which one recharge test installs
 * over the instrumented payment package so a recharge is answered as paid. The other recharge test
 * runs without it and sees the payment left unfinished, with the server balance unchanged.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.PayApi;
import com.selmetix.cloudmethodthrough.api.RechargeApi;
import com.selmetix.cloudmethodthrough.api.RecordApi;
import com.selmetix.cloudmethodthrough.api.RecordBookApi;
import com.selmetix.cloudmethodthrough.pay.ShadowPaidPayTask;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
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
import static com.selmetix.cloudmethodthrough.TestSupport.pointAtNoServer;
import static com.selmetix.cloudmethodthrough.TestSupport.send;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.text;
import static com.selmetix.cloudmethodthrough.TestSupport.type;
import static com.selmetix.cloudmethodthrough.TestSupport.waitForToast;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account balance, its transactions and recharging.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    private static final String PHONE = "13812345678";
    private AppServer server;

    @Before
    public void setUp() {
        server = startServer();
        server.createAccount(PHONE, "abc123", 0, 0);
        signIn(server, PHONE);
        // The field is static and the server is new each test, so it is set again in every setUp.
        ShadowPaidPayTask.server = server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a row among the RecyclerView's laid-out children, so position counts from the first
     * shown row.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsTheBalanceAndListsTheTransactionsTenAPage() {
        // Ten confirmed recharges of 11 make 110 on the account; the booking creates a record
        // whose id is read from page 1 and paid with 110, for 11 transactions and a balance of 10
        // x 11 - 110 = 0.
        for (int i = 0; i < 10; i++) {
            String payOrder = send(RechargeApi.class, RechargeApi::recharge, "{\"paymethod\":1,\"money\":11}").get("data").getAsString();
            assertTrue(server.confirmPayment(payOrder));
        }
        send(RecordBookApi.class, RecordBookApi::recordBook, "{\"called\":\"13900000000\"}");
        String recordid = send(RecordApi.class, RecordApi::getRecord, "{\"page\":1}").getAsJsonObject("data")
                .getAsJsonArray("record").get(0).getAsJsonObject().get("id").getAsString();
        send(PayApi.class, PayApi::pay, "{\"recordid\":\"" + recordid + "\",\"paymethod\":2,\"num\":1,\"money\":110}");

        AccountManagerActivity account = Robolectric.setupActivity(AccountManagerActivity.class);
        // The zero balance is shown with two decimals.
        assertEquals("0.00元", text(account, R.id.tv_account_money));
        click(account, R.id.account_details);
        TransactionDetailsActivity details = next(account, TransactionDetailsActivity.class);
        RecyclerView list = (RecyclerView) details.findViewById(R.id.rv_trans_detail);
        // Eleven items are ten transaction rows plus a footer at position 10 of view type 1;
        // scrolling to the end loads the next page, so position 10 becomes a row of type 0.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(1, list.getAdapter().getItemViewType(10));
        // The payment, made last, is listed first with a minus sign; the recharges follow with a
        // plus.
        assertEquals("出证", row(list, 0, R.id.tv_item_detail));
        assertEquals("-110.0元", row(list, 0, R.id.tv_item_money));
        assertTrue(row(list, 0, R.id.tv_item_time).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("充值", row(list, 1, R.id.tv_item_detail));
        assertEquals("+11.0元", row(list, 1, R.id.tv_item_money));
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemViewType(10) == 0);

        click(account, R.id.bt_account_recharge);
        // The recharge button starts RechargeActivity.
        assertEquals(RechargeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOfTheTransactionsStopsTheSpinnerAndSaysSo() {
        pointAtNoServer();
        TransactionDetailsActivity details = Robolectric.setupActivity(TransactionDetailsActivity.class);
        // The failed load shows a toast and must leave the swipe spinner stopped.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(((SwipeRefreshLayout) details.findViewById(R.id.trac_swipe)).isRefreshing());
    }

    @Test
    public void rechargeRefusesZeroAndTheStandInLeavesItUnpaid() {
        RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
        assertEquals("0.00元", text(recharge, R.id.tv_account_money));
        type(recharge, R.id.et_manager_moneynum, "0");
        click(recharge, R.id.bt_account_recharge);
        // Zero is refused locally, before any payment is tried.
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) recharge.findViewById(R.id.rv_manager_pay)).getChildAt(1).performClick();
        // Runs the work posted by choosing the second pay method before the recharge is pressed.
        idle();
        click(recharge, R.id.bt_account_recharge);
        // With no shadow installed the payment does not complete: the app shows its unfinished
        // toast, starts nothing, and the server account stays 0.0.
        waitForToast("支付未完成");
        assertNull(shadowOf(recharge).peekNextStartedActivity());
        assertEquals(0.0, server.user(PHONE).get("account").getAsDouble(), 0);
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void rechargeAnsweredPaidOpensTheSuccessScreenAndRereadsTheBalance() {
        // The shadow answers the recharge of 25.5 as paid, so the success screen opens and
        // recharge finishes.
        RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
        type(recharge, R.id.et_manager_moneynum, "25.5");
        click(recharge, R.id.bt_account_recharge);
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        next(recharge, RechargeSuccessActivity.class);
        assertTrue(recharge.isFinishing());
        // The app rereads the user from the server after paying, so the stored account becomes
        // "25.5" and a new balance screen shows "25.50元".
        waitUntil(() -> "25.5".equals(SharedPreferenceUtils.getUserInfoByKey("account")));
        assertEquals(PHONE, SharedPreferenceUtils.getStringData("phoneNum", ""));
        assertEquals("25.50元", text(Robolectric.setupActivity(AccountManagerActivity.class), R.id.tv_account_money));
    }

    @Test
    public void rechargeResultButtonsOpenRecharge() {
        Activity success = Robolectric.setupActivity(RechargeSuccessActivity.class);
        Activity failed = Robolectric.setupActivity(RechargeFailedActivity.class);
        // Each screen's two buttons are tried in turn; getNextStartedActivity consumes each
        // intent, so every click is checked on its own.
        int[][] buttons = {{R.id.tv_finish, R.id.pay_rl_goto}, {R.id.recharge_tv_cancle, R.id.pay_rl_back}};
        Activity[] screens = {success, failed};
        for (int s = 0; s < 2; s++) {
            for (int id : buttons[s]) {
                click(screens[s], id);
                assertEquals(RechargeActivity.class.getName(), shadowOf(screens[s]).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Only the success screen is required to have finished after its buttons.
        assertTrue(success.isFinishing());
    }
}
