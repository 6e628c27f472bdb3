/*
 * Robolectric test of the paged-list parts: a CallLogAdapter with 30 rows inside an
 * EmptyRecyclerView in a bare Activity. Adding the footer must raise the item count from 30 to 31.
 * Clicks must report the adapter position. Load-more must fire once only when scrolling reaches
 * the end. Position 30 must hold the footer rather than a call-log row, and removing the footer
 * brings the count back to 30.
 */
package com.selmetix.cloudmethodthrough.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.selmetix.cloudmethodthrough.R;
import com.selmetix.cloudmethodthrough.adapter.CallLogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selmetix.cloudmethodthrough.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The paged lists' shared parts: BaseAdapter's footer row and EmptyRecyclerView's load-more.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFooterTest {

    /**
     * One-element arrays let the anonymous listener and the lambda change counters they can only
     * capture as effectively final.
     */
    private final int[] loads = new int[1];
    /**
     * -1 stands for no click yet.
     */
    private final int[] clicked = {-1};

    @Test
    public void footerFollowsTheRowsAndLoadMoreFiresAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            Map<String, Object> row = new HashMap<>();
            // Gives each row a distinct number, for example i = 0 gives "1381234" + 5000 =
            // "13812345000" and i = 29 gives "13812345029".
            row.put("phone_num", "1381234" + (5000 + i));
            row.put("create_time", "2026-12-18");
            rows.add(row);
        }
        CallLogAdapter adapter = new CallLogAdapter(activity, rows, R.layout.item_call_log);
        EmptyRecyclerView list = new EmptyRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(new EmptyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        adapter.setOnItemClickListener(position -> clicked[0] = position);
        activity.setContentView(list);
        // Idling lets the list lay out, so getChildAt has children to return.
        idle();

        assertEquals(30, adapter.getItemCount());
        adapter.addBottomViewId(R.layout.item_bottom);
        // Without this notify call, the list would not learn of the extra footer row.
        adapter.notifyDataSetChanged();
        assertEquals(31, adapter.getItemCount());

        // Nothing has scrolled yet, so child 1 is adapter position 1.
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);

        // A 100 px scroll stays far from the end, so no load may fire yet.
        list.scrollBy(0, 100);
        assertEquals(0, loads[0]);
        // The large scroll is clamped at the list's end; load-more must then fire exactly once.
        list.scrollBy(0, 100000);
        idle();
        assertEquals(1, loads[0]);
        View footer = list.getLayoutManager().findViewByPosition(30);
        assertNotNull(footer);
        // item_call_log has tv_phone_number, so its absence shows position 30 was inflated from
        // the footer layout.
        assertNull(footer.findViewById(R.id.tv_phone_number));

        adapter.removeBottomView();
        adapter.notifyDataSetChanged();
        assertEquals(30, adapter.getItemCount());
    }
}
