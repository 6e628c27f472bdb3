/*
 * Drives the certificate order list and the single-order screen against the stub server, creating
 * orders through the same API calls the app makes. setUp gives every test a signed-in account
 * holding one recorded call, and order() saves orders against that call before the list screen is
 * opened, because the list loads as it starts. The list fills asynchronously, so tests wait on
 * adapter counts and view states. Its last item is a footer (view type 1) while more pages may
 * follow, and the footer is dropped once a short or empty page arrives.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.api.PayApi;
import com.selmetix.cloudmethodthrough.api.RecordApi;
import com.selmetix.cloudmethodthrough.api.RecordBookApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowToast;
import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.pointAtNoServer;
import static com.selmetix.cloudmethodthrough.TestSupport.send;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.text;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The certificate orders list (EvidenceManagementActivity) and one order (CertificateActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    private static final String PHONE = "13812345678";
    private AppServer server;
    /**
     * Id of the call recorded in setUp; every order saved by order() points at it.
     */
    private String recordid;

    @Before
    public void setUp() {
        server = startServer();
        server.createAccount(PHONE, "abc123", 0, 10000);
        signIn(server, PHONE);
        send(RecordBookApi.class, RecordBookApi::recordBook, "{\"caller\":\"" + PHONE + "\",\"called\":\"13900000000\"}");
        // Records one call, then reads its id from the first entry on page 1 of the record list.
        recordid = send(RecordApi.class, RecordApi::getRecord, "{\"page\":1}").getAsJsonObject("data")
                .getAsJsonArray("record").get(0).getAsJsonObject().get("id").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves an order as the pay screen does, for num copies.
     */
    private void order(int num, int paymethod) {
        // The money follows the pay screen's price of 100 plus 10 per copy. num 2 gives 120 and
        // num 11 gives 210, and the asserted amounts use these values to tell rows apart.
        send(PayApi.class, PayApi::pay, "{\"recordid\":\"" + recordid + "\",\"paymethod\":" + paymethod + ",\"num\":" + num
                + ",\"money\":" + (100 + 10 * num) + ",\"recipient\":\"李四\",\"telephone\":\"13987654321\",\"address\":\"上海\"}");
    }

    private static String row(RecyclerView list, int position, int id) {
        // getChildAt counts laid-out child views, not adapter positions, so position names the
        // right row only while the list is scrolled to the top.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void noOrdersShowTheEmptyText() {
        EvidenceManagementActivity orders = Robolectric.setupActivity(EvidenceManagementActivity.class);
        // With no orders the empty text is shown in place of the list.
        waitUntil(() -> orders.findViewById(R.id.tv_no_evidence).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.rv_certificate).getVisibility());
    }

    @Test
    public void ordersComeTenAPageWithLoadMoreAndRefresh() throws ReflectiveOperationException {
        for (int num = 1; num <= 11; num++) {
            order(num, 2);
        }
        EvidenceManagementActivity orders = Robolectric.setupActivity(EvidenceManagementActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_certificate);
        // Eleven orders give a first page of ten rows, plus the footer at index 10.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(1, list.getAdapter().getItemViewType(10));
        // Row 0 is the newest order: num 11, at 100 + 10 × 11 = 210.
        assertEquals("金额: 210.0元", row(list, 0, R.id.tv_manager_money));
        // Scrolling far past the end reaches the footer and asks for page 2, which holds the one
        // remaining order. The footer gives way to that row, so the count stays 11 but index 10
        // becomes a normal row (type 0).
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemViewType(10) == 0);
        assertEquals(11, list.getAdapter().getItemCount());

        order(12, 2);
        // The twelfth order is saved while the screen is open; returning to the top lets row()
        // read adapter position 0.
        list.scrollToPosition(0);
        idle();
        // Refresh reloads only page 1: the ten newest rows and the footer again, with row 0 now
        // num 12 at 220.
        pullDown((SwipeRefreshLayout) orders.findViewById(R.id.swipe));
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && list.getAdapter().getItemViewType(10) == 1);
        assertEquals("金额: 220.0元", row(list, 0, R.id.tv_manager_money));
    }

    @Test
    public void scrollingOnWhileAPageLoadsAsksForItOnceAndAnEmptyLastPageKeepsTheList() throws InterruptedException {
        // Twenty orders fill exactly two pages, so the third page asked for comes back empty.
        for (int i = 0; i < 20; i++) {
            order(1, 2);
        }
        EvidenceManagementActivity orders = Robolectric.setupActivity(EvidenceManagementActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_certificate);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Reaching the end, backing off and reaching it again while page 2 is still loading must
        // ask for page 2 only once.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        // The pause gives a second page 2 request time to come back; one would add ten more rows
        // and push the count to 31.
        Thread.sleep(300);
        idle();
        assertEquals(21, list.getAdapter().getItemCount());

        // Page 3 is empty, so only the footer is removed: the 20 rows stay and the empty text
        // stays hidden.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.tv_no_evidence).getVisibility());
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysSo() {
        // With no server to reach, the first load fails; the test waits for its toast, then checks
        // that the refresh spinner was turned off.
        pointAtNoServer();
        EvidenceManagementActivity orders = Robolectric.setupActivity(EvidenceManagementActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(((SwipeRefreshLayout) orders.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void aRowOpensTheOrderAskedFromTheServer() {
        // Being newer, the num 1 order (paymethod 1) is row 0 and the num 2 order (paymethod 2) is
        // row 1.
        order(2, 2);
        order(1, 1);
        EvidenceManagementActivity orders = Robolectric.setupActivity(EvidenceManagementActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_certificate);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The detail screen loads the order itself, so its order code must match the one shown in
        // the list row.
        String ordercode = row(list, 1, R.id.tv_manager_title);
        list.getChildAt(1).performClick();
        CertificateActivity certificate = next(orders, CertificateActivity.class);
        // tv_state stays empty until the order detail has arrived.
        waitUntil(() -> text(certificate, R.id.tv_state).length() > 0);
        assertEquals("出证中", text(certificate, R.id.tv_state));
        assertEquals(ordercode, text(certificate, R.id.tv_certificate_num));
        assertEquals("2份", text(certificate, R.id.tv_print_num));
        // Two copies: 100 + 10 × 2 = 120.
        assertEquals("120.0元", text(certificate, R.id.tv_paymoney));
        assertEquals("余额", text(certificate, R.id.tv_paymethod));
        // Only the yyyy/MM/dd HH:mm:ss shape is checked, since the value depends on when the order
        // was saved.
        assertTrue(text(certificate, R.id.tv_time).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("李四", text(certificate, R.id.tv_received));
        assertEquals("13987654321", text(certificate, R.id.tv_phone));
        assertEquals("上海", text(certificate, R.id.tv_address));

        // The paymethod 1 order shows a different state and pay method from the paymethod 2 one.
        list.getChildAt(0).performClick();
        CertificateActivity unpaid = next(orders, CertificateActivity.class);
        waitUntil(() -> text(unpaid, R.id.tv_state).length() > 0);
        assertEquals("未付款", text(unpaid, R.id.tv_state));
        assertEquals("支付宝", text(unpaid, R.id.tv_paymethod));
    }

    /**
     * Pulls the list to refresh. Robolectric draws no frames, so the spinner animation that hands a
     * finished pull to the listener never ends; this calls the listener as that animation's end does.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // mListener is the private SwipeRefreshLayout field that holds the listener the activity
        // registered; setAccessible is needed to read it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
