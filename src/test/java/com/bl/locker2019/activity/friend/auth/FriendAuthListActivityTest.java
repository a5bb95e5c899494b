/*
 * Tests the screen listing which locks a friend may open. One test reaches it from a friend's
 * profile, checks the single row and toggles its switch off and on, reading the server grants back
 * through LockAuthActivityTest. The other builds the screen with no friend given and applies a
 * filter before anything has loaded.
 */
package com.bl.locker2019.activity.friend.auth;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.friend.info.FriendInfoActivity;
import com.bl.locker2019.activity.friend.info.FriendInfoActivityTest;
import com.bl.locker2019.activity.lock.auth.LockAuthActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendAuthListActivityTest {

    @Test
    public void listsTheLocksAFriendMayOpenAndTakesOneBack() {
        FriendInfoActivity profile = FriendInfoActivityTest.open("老李");
        profile.findViewById(R.id.btn_auth).performClick();
        FriendAuthListActivity screen = Robo.follow(profile, FriendAuthListActivity.class);
        RecyclerView list = screen.findViewById(R.id.ry_view);
        // The list fills asynchronously, so the row is read only once exactly one child is laid
        // out.
        Robo.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("家门", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("E4A1B2C3D402", ((TextView) row.findViewById(R.id.tv_device_mac)).getText().toString());
        CompoundButton open = row.findViewById(R.id.swt_auth);
        assertTrue(open.isChecked());

        // the change, then the reload, each behind a loading dialog
        int shown = ShadowDialog.getShownDialogs().size();
        open.performClick();
        Robo.waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2 && !ShadowDialog.getLatestDialog().isShowing());
        // After switching off, the server grant for that friend must read isAuth 0.
        assertEquals(0, LockAuthActivityTest.grants().get("老李").getIsAuth());
        // given again (for good) from the reloaded row
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.swt_auth)).performClick();
        Robo.waitFor(() -> LockAuthActivityTest.grants().get("老李").getIsAuth() == 1);
        // Granting again must set type 1 as well as isAuth 1.
        assertEquals(1, LockAuthActivityTest.grants().get("老李").getType());
    }

    @Test
    public void filtersBeforeAnyListHasLoaded() {
        Robo.signIn("13800138000", "abc123");
        // no friend given: nothing loads
        FriendAuthListActivity screen = Robolectric.buildActivity(FriendAuthListActivity.class).setup().get();
        screen.findViewById(R.id.tv_more).performClick();
        // Picking the unauthorised filter with no list loaded must leave the empty-list tip
        // visible rather than throw.
        Robo.tap("未授权");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_tips).getVisibility());
    }
}
