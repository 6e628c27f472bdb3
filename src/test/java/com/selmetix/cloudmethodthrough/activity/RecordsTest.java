/*
 * Robolectric tests for the call-recording screens, against a stub AppServer that setUp seeds with
 * a type 0 account holding a balance of 50. book() places records on the server through the app's
 * own RecordBookApi before a screen opens. laidOut, rows and touch then give the tests a measured
 * list whose rows exist, the adapter's count of data rows, and a raw touch sequence. Private
 * fields (SwipeRefreshLayout's mListener and GetRecordActivity's player and subscribe) are reached
 * by reflection to fire a refresh and to inspect playback.
 */
package com.selmetix.cloudmethodthrough.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.CallEvidenceAdapter;
import com.selmetix.cloudmethodthrough.api.RecordBookApi;
import com.selmetix.cloudmethodthrough.bean.RecordEvidenceBean;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;
import com.selmetix.cloudmethodthrough.uitls.GsonTools;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;

import stubserver.AppServer;

import static com.selmetix.cloudmethodthrough.TestSupport.click;
import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static com.selmetix.cloudmethodthrough.TestSupport.next;
import static com.selmetix.cloudmethodthrough.TestSupport.signIn;
import static com.selmetix.cloudmethodthrough.TestSupport.startServer;
import static com.selmetix.cloudmethodthrough.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recordings of the calls made: the evidence tab, the list, download and play, the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private static final String PHONE = "13812345678";
    private AppServer server;

    @Before
    public void setUp() {
        server = startServer();
        server.createAccount(PHONE, "abc123", 0, 50);
        signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Books calls as the dial pad does.
     */
    private void book(int calls) throws Exception {
        // Each booking gets its own called number: i = 0 gives 13900001000 and i = 10 gives
        // 13900001010.
        for (int i = 0; i < calls; i++) {
            String json = "{\"caller\":\"" + PHONE + "\",\"called\":\"1390000" + (1000 + i) + "\"}";
            // The same JSON is passed both to builderAddHeader and as the request body, and each
            // call is executed inside the loop, before any screen is opened.
            RetrofitClient.builderAddHeader(RecordBookApi.class, json)
                    .recordBook(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).execute();
        }
    }

    private static RecyclerView laidOut(GetRecordActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_evidence);
        // Without a measure and layout the list creates no child views, so getChildAt(0) would be
        // null and scrollBy could not move the list; 480 by 300 exact sizes force both.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        return list;
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data list, which the refresh test checks alongside getItemCount
        // because the two can differ.
        return ((CallEvidenceAdapter) list.getAdapter()).getListData().size();
    }

    private static void touch(View view) {
        // The down, one-pixel move and up events all share one timestamp and reach the view
        // through dispatchTouchEvent rather than performClick, and idle() then runs the work they
        // post.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void evidenceTabCountsTheRecordsAndOpensItsScreens() throws Exception {
        book(3);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.rb_evidence_management);
        TextView count = (TextView) main.findViewById(R.id.tv_item);
        // The evidence tab is expected to show the three booked records as "3条".
        waitUntil(() -> "3条".equals(count.getText().toString()));
        click(main, R.id.ll_call_evidence);
        // getNextStartedActivity consumes the intent it returns, so each following assert sees
        // only the screen opened by the click before it.
        assertEquals(GetRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.ll_wy);
        assertEquals(WebEvidenceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.ll_zy);
        assertEquals(AbstractEvidenceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noRecordsShowsTheEmptyText() {
        GetRecordActivity records = Robolectric.setupActivity(GetRecordActivity.class);
        // With no records booked, the reminder text must appear and the list must be hidden.
        waitUntil(() -> records.findViewById(R.id.tv_reminder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.rl_evidence).getVisibility());
    }

    @Test
    public void leavingTheEvidenceTabWhileItsCountIsAskedForIsQuiet() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rb_evidence_management);
        // The screen is destroyed right after the tab asks for its count; the sleep and idle let a
        // late reply arrive, and the test passes if nothing throws.
        main.pause().stop().destroy();
        Thread.sleep(300);
        idle();
        assertTrue(main.get().isDestroyed());
    }

    @Test
    public void aRecordWithoutAnEndTimeShowsNoSaveTime() {
        GetRecordActivity records = Robolectric.setupActivity(GetRecordActivity.class);
        waitUntil(() -> records.findViewById(R.id.tv_reminder).getVisibility() == View.VISIBLE);
        // The record has a save time but an empty end time, and the expected label ends right
        // after the colon.
        RecordEvidenceBean.DataBean.RecordBean record = GsonTools.changeGsonToBean(
                "{\"savetime\":\"1500000000\",\"etime\":\"\"}", RecordEvidenceBean.DataBean.RecordBean.class);
        RecyclerView list = laidOut(records);
        ((CallEvidenceAdapter) list.getAdapter()).getListData().add(record);
        list.getAdapter().notifyDataSetChanged();
        // The list is laid out again after notifyDataSetChanged so the new row is bound before it
        // is read.
        assertEquals("存证时间：", ((TextView) laidOut(records).getChildAt(0).findViewById(R.id.tv_save_time)).getText().toString());
    }

    @Test
    public void recordsComeTenAPageAndRefresh() throws Exception {
        book(11);
        GetRecordActivity records = Robolectric.setupActivity(GetRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rl_evidence);
        // The first wait checks only the item count, while the later wait also needs 11 data rows,
        // which shows the second page arrived after the scroll.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, records.findViewById(R.id.tv_reminder).getVisibility());
        // Scrolling 100000 pixels goes far past the end of the list, which is meant to ask for the
        // next page.
        laidOut(records).scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 11 && list.getAdapter().getItemCount() == 11);

        book(1);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection is the only way
        // here to fire a refresh without a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(records.findViewById(R.id.swipe))).onRefresh();
        // A refresh must go back to the first page of 10 rows and end the spinner; scrolling then
        // loads the rest, now 12 with the extra booking.
        waitUntil(() -> rows(list) == 10 && !((SwipeRefreshLayout) records.findViewById(R.id.swipe)).isRefreshing());
        laidOut(records).scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 12);
    }

    @Test
    public void aRecordingIsDownloadedThenPlayed() throws Exception {
        book(1);
        // Every MediaPlayer source reports a 3000 ms length with no prepare delay, which the
        // dialog shows as "00:03".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        GetRecordActivity records = Robolectric.setupActivity(GetRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rl_evidence);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        TextView operate = (TextView) laidOut(records).getChildAt(0).findViewById(R.id.tv_operate);
        assertEquals("下载", operate.getText().toString());

        touch(operate);
        // The row is looked up again each poll, since the list may rebind it; "读取" replaces "下载"
        // once the download is done.
        waitUntil(() -> "读取".equals(((TextView) laidOut(records).getChildAt(0).findViewById(R.id.tv_operate)).getText().toString()));
        String iid = ((TextView) laidOut(records).getChildAt(0).findViewById(R.id.tv_serial_number)).getText().toString();
        // The file is named after the row's serial number and saved in the public Downloads
        // folder.
        File wav = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), iid + ".wav");
        // More than 44 bytes, the size of a standard WAV header, means the file holds some audio
        // data.
        assertTrue(wav.length() > 44);

        // Touching the same control again, now that the file exists, opens the playback dialog.
        touch(laidOut(records).getChildAt(0).findViewById(R.id.tv_operate));
        TextView allTime = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_all_time);
        assertEquals("00:03", allTime.getText().toString());
        Field player = GetRecordActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(records)).isPlaying());

        // subscribe is the private Subscription the test expects to be unsubscribed once the
        // dialog closes.
        Field ticker = GetRecordActivity.class.getDeclaredField("subscribe");
        ticker.setAccessible(true);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(((Subscription) ticker.get(records)).isUnsubscribed());
    }

    @Test
    public void aRowOpensItsDetailWhereTheRemarkIsSaved() throws Exception {
        book(1);
        GetRecordActivity records = Robolectric.setupActivity(GetRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rl_evidence);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        laidOut(records).getChildAt(0).performClick();
        EvidenceDetailActivity detail = next(records, EvidenceDetailActivity.class);
        RecordEvidenceBean.DataBean.RecordBean record =
                (RecordEvidenceBean.DataBean.RecordBean) detail.getIntent().getSerializableExtra("detail");
        // The called number is the one book(1) produced for i = 0.
        assertEquals("被叫号码：13900001000", ((TextView) detail.findViewById(R.id.tv_called)).getText().toString());
        assertEquals("状态：录音生成", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
        // The start time must follow the pattern yyyy/MM/dd HH:mm:ss after its label.
        assertTrue(((TextView) detail.findViewById(R.id.tv_start_time)).getText().toString().matches("起始时间：\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The toast record is cleared so that a count of 1 proves a single toast for one touch.
        ShadowToast.reset();
        touch(detail.findViewById(R.id.tv_save));
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        ((EditText) detail.findViewById(R.id.et_remark)).setText("对方承认欠款");
        ShadowToast.reset();
        touch(detail.findViewById(R.id.tv_save));
        // A non-empty remark goes to the server, and any toast counts as its reply.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        click(detail, R.id.bt_apply);
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(ApplyEvidenceActivity.class.getName(), apply.getComponent().getClassName());
        // The apply screen receives the id of the record carried in the "detail" extra.
        assertEquals(record.getId(), apply.getStringExtra("recordid"));
    }

    @Test
    public void anAccountOfType1CannotApply() {
        // Type "1" is stored before the screen is built, so the empty record is enough to check
        // that apply is hidden.
        SharedPreferenceUtils.setStringData("type", "1");
        RecordEvidenceBean.DataBean.RecordBean record = new RecordEvidenceBean.DataBean.RecordBean();
        EvidenceDetailActivity detail = Robolectric.buildActivity(EvidenceDetailActivity.class,
                new Intent().putExtra("detail", record)).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.bt_apply).getVisibility());
    }
}
