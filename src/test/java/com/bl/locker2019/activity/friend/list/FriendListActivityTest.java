/*
 * Tests the standalone friend list screen. It shows the same two letter groups as the friend tab
 * and the request badge. Both the screen and a FriendListFragment added to it answer an
 * out-of-range scanned id with the wrong-code toast.
 */
package com.bl.locker2019.activity.friend.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    /** The friends as the list groups them: "L 老李, W 王五". */
    static String shown(ExpandableListView list) {
        FriendListAdapter adapter = (FriendListAdapter) list.getExpandableListAdapter();
        Robo.waitFor(() -> adapter.getGroupCount() == 2);
        // Joins the group keys with the first child of each group. Waiting for two groups first
        // keeps getChild from running on an empty adapter.
        return Arrays.toString(adapter.getKeys()) + adapter.getChild(0, 0).getChinese() + adapter.getChild(1, 0).getChinese();
    }

    @Test
    public void opensAndListsTheFriends() {
        Robo.signIn("13800138000", "abc123");
        // nothing in the app starts the address book any more: opened as MenuPopupWindow did
        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertEquals("[L, W]老李王五", shown(screen.findViewById(R.id.expandable_listview)));
        Robo.waitFor(() -> screen.txt_request_count.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aScannedIdBeyondAnIntIsAWrongCode() {
        Robo.signIn("13800138000", "abc123");
        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        // the page that nothing shows, on the same screen
        FriendListFragment page = new FriendListFragment();
        // commitNow attaches the fragment synchronously, so it can take onActivityResult on the
        // next lines.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Intent scan = new Intent().putExtra("code", "x=99999999999");
        // Counting toasts beforehand shows that the activity and the fragment each showed one, not
        // only one of them.
        int shown = ShadowToast.shownToastCount();
        screen.onActivityResult(3638, Activity.RESULT_OK, scan);
        page.onActivityResult(3638, Activity.RESULT_OK, scan);
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
    }
}
