/*
 * Tests the screen where user 10001 answers friend requests. Declining the one from 10004 empties
 * the list and leaves the two unconnected. A new request is then sent through the server API and
 * the same screen is paused and resumed. Accepting it makes them friends in both directions.
 * friendName and friends are public so other tests check server friend lists the same way.
 */
package com.bl.locker2019.activity.friend.request;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.view.ItemRemoveRecyclerView;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestActivityTest {

    private static Map<String, Object> from(int userId, int friendId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        return params;
    }

    /** The name friendId has in userId's friend list on the server, null when not there. */
    public static String friendName(int userId, int friendId) {
        // friendId 0 is passed only because from builds both keys; the search for friendId happens
        // in the loop below.
        Object list = WkqLibrary.getServerAPI().getFriendList(from(userId, 0)).toBlocking().first().getResult();
        for (Object f : JSON.parseArray(JSON.toJSONString(list))) {
            // Ids are compared by Integer equals. The first match returns its chinese field, which
            // holds the remark once one is set, as FriendInfoActivityTest relies on.
            if (((Map<?, ?>) f).get("id").equals(friendId)) {
                return (String) ((Map<?, ?>) f).get("chinese");
            }
        }
        return null;
    }

    public static boolean friends(int userId, int friendId) {
        // An entry whose chinese field is null would also read as not friends.
        return friendName(userId, friendId) != null;
    }

    private static View firstRow(ItemRemoveRecyclerView list) {
        Robo.waitFor(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    @Test
    public void declinesAndAcceptsFriendRequests() {
        Robo.signIn("13800138000", "abc123");
        ActivityController<FriendRequestActivity> controller = Robolectric.buildActivity(FriendRequestActivity.class).setup();
        ItemRemoveRecyclerView list = controller.get().findViewById(R.id.ry_view);
        View row = firstRow(list);
        assertEquals("15000150000", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());

        // Declining empties the list and must show the no-requests tip.
        row.findViewById(R.id.item_delete).performClick();
        Robo.waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tv_no_requst).getVisibility());
        assertFalse(friends(10001, 10004));

        // 10004 asks again; this time 10001 agrees
        WkqLibrary.getServerAPI().sendFriends(from(10004, 10001)).toBlocking().first();
        // Pause and resume on the same controller make the existing list show the new request.
        controller.pause().resume();
        // Accepting a friend request needs no confirmation dialog, unlike the unlock requests.
        firstRow(list).findViewById(R.id.item_tong).performClick();
        Robo.waitFor(() -> list.getChildCount() == 0);
        assertTrue(friends(10001, 10004));
        // Both lists are checked, since accepting must add the link on each side.
        assertTrue(friends(10004, 10001));
    }
}
