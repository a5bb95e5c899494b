/*
 * Drives the tobacco log screen with records serialised by Gson into the "data" extra, plus a
 * "count" extra. It checks the title count, the row order and the empty-list notice. It also
 * checks that a row tap reaches a listener set on an adapter the test installs itself.
 */
package com.bl.locker2019.activity.log;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.adapter.TobaccoLogAdapter;
import com.bl.locker2019.bean.TobaccoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TobaccoLogActivityTest {

    // LockNfcInfoActivity 读完标签后交来的记录
    private TobaccoLogActivity open(String... times) {
        List<TobaccoBean> list = new ArrayList<>();
        for (String time : times) {
            TobaccoBean bean = new TobaccoBean();
            bean.setUseTime(time);
            // Each record gets an empty lock status so that only its time differs between rows.
            bean.setLockStatus("");
            list.add(bean);
        }
        // The count extra equals the number of times given, and the title echoes it: two times
        // give 使用记录(2).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TobaccoLogActivity.class)
                .putExtra("data", new Gson().toJson(list)).putExtra("count", times.length);
        return Robolectric.buildActivity(TobaccoLogActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheHandedRecordsNewestFirst() {
        TobaccoLogActivity log = open("2019-05-01 08:00:00", "2019-05-02 09:30:00");
        // Runs pending looper work so the RecyclerView has laid out its view holders before they
        // are read.
        Robo.later(0);
        assertEquals("使用记录(2)", ((TextView) log.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = log.findViewById(R.id.ry_view);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAcceptTime);
        // The second time handed in appears at position 0, so the screen lists the later record
        // first rather than keeping the handed order.
        assertEquals("2019-05-02 09:30:00", first.getText().toString());
        assertEquals(View.GONE, log.findViewById(R.id.tv_no_log).getVisibility());

        // A screen opened with no records shows the no-log notice instead of rows.
        assertEquals(View.VISIBLE, open().findViewById(R.id.tv_no_log).getVisibility());
    }

    @Test
    public void tappingARowReachesTheListener() {
        RecyclerView list = open("2019-05-01 08:00:00", "2019-05-02 09:30:00").findViewById(R.id.ry_view);
        int[] tapped = {-1};
        // A fresh adapter replaces the screen's own, so the test controls both the listener and
        // the data; the two blank beans only need to produce two rows.
        TobaccoLogAdapter adapter = new TobaccoLogAdapter();
        adapter.setOnItemClickListener((view, position) -> tapped[0] = position);
        list.setAdapter(adapter);
        adapter.updateData(Arrays.asList(new TobaccoBean(), new TobaccoBean()));
        Robo.later(0);
        // Position 1 is tapped so the recorded value cannot be confused with the starting -1 or
        // with 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, tapped[0]);
    }
}
