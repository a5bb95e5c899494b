package com.bl.locker2019.activity.friend.list;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bl.locker2019.Robo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FriendListFragmentTest {

    @Test
    public void opensAndListsTheFriends() {
        Robo.signIn("13800138000", "abc123");
        // nothing in the app shows this page: hosted on a bare screen
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendListFragment page = new FriendListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("[L, W]老李王五", FriendListActivityTest.shown(page.expandable_listview));
        Robo.waitFor(() -> page.txt_request_count.getVisibility() == View.VISIBLE
                && page.txt_unlock_request_count.getVisibility() == View.VISIBLE);
    }
}
