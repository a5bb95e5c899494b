/*
 * Checks that each of the order screen's four tabs lists the orders in its state, with the one
 * seeded shipped order counted under all and under awaiting confirmation. For each tab it clicks
 * the radio button, takes the fragment at the same index, waits until that page's
 * SwipeRefreshLayout stops refreshing, then reads the adapter's item count.
 */
package com.bl.locker2019.activity.user.myorder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Test
    public void eachTabListsTheOrdersInItsState() {
        Robo.signIn("13800138000", "abc123");
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // the seeded order is shipped, waiting for the user to confirm
        int[] tabs = {R.id.rdb_order_all, R.id.rdb_order_pay, R.id.rdb_order_send, R.id.rdb_order_confirm};
        // counts[i] pairs with tabs[i] and fragments.get(i): all 1, pay 0, send 0, confirm 1.
        int[] counts = {1, 0, 0, 1};
        for (int i = 0; i < tabs.length; i++) {
            Robo.later(0);
            screen.findViewById(tabs[i]).performClick();
            Robo.later(0);
            View page = screen.fragments.get(i).getView();
            SwipeRefreshLayout refresh = page.findViewById(R.id.layout_refresh);
            // Counting while the refresh still runs could read the adapter before the fetched
            // orders are in it.
            Robo.waitFor(() -> !refresh.isRefreshing());
            RecyclerView rows = page.findViewById(R.id.recycler_view);
            assertEquals(counts[i], rows.getAdapter().getItemCount());
        }
        // Lays out the confirm tab's list (index 3) so its first row exists and its status and
        // title text can be read.
        RecyclerView rows = screen.fragments.get(3).getView().findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("待收货", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_status)).getText().toString());
        assertEquals("NFC门卡 蓝色 IC门卡，一张", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
    }
}
