/*
 * Tests the screen where an admin answers unlock requests. User 10001 declines the one pending
 * request from 10004 for lock 2. The request is then filed again directly through the server API,
 * the same screen is paused and resumed, and the request is accepted through a confirmation
 * dialog. Each outcome is checked on the server by looking for lock 2 in 10004's device list.
 */
package com.bl.locker2019.activity.friend.authRequest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestActivityTest {

    /**
     * Names 10004 and lock 2. The same map serves both to fetch 10004's device list and to file a
     * new unlock request.
     */
    private static Map<String, Object> requester() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10004);
        params.put("lockId", 2);
        return params;
    }

    /** Whether lock 2 is in the requester's (10004's) lock list. */
    private static boolean requesterHasLock() {
        Object locks = WkqLibrary.getServerAPI().getDeviceList(requester()).toBlocking().first().getResult();
        // The result is round-tripped through fastjson so each entry reads as a Map whatever type
        // the API returned. The id is compared with Integer 2 by equals, so it must come back as
        // an Integer; an empty list gives false.
        return JSON.parseArray(JSON.toJSONString(locks)).stream().anyMatch(l -> ((Map<?, ?>) l).get("id").equals(2));
    }

    private static View firstRow(RecyclerView list) {
        // Waits for exactly one row, since the list fills asynchronously.
        Robo.waitFor(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    @Test
    public void declinesAndAcceptsUnlockRequests() {
        Robo.signIn("13800138000", "abc123");
        ActivityController<AuthRequestActivity> controller = Robolectric.buildActivity(AuthRequestActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.ry_view);
        View row = firstRow(list);
        assertEquals("15000150000 申请开启 \"家门\"", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());

        row.findViewById(R.id.item_delete).performClick();
        Robo.waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tv_no_requst).getVisibility());
        // Declining must not have added the lock to the requester's list.
        assertFalse(requesterHasLock());

        // 10004 asks again; the admin comes back to the screen and agrees
        WkqLibrary.getServerAPI().requestAuth(requester()).toBlocking().first();
        // The controller is paused and resumed rather than rebuilt, so the same list view must
        // pick up the new request.
        controller.pause().resume();
        firstRow(list).findViewById(R.id.item_tong).performClick();
        // Agreeing takes a second step: the OK button of the dialog the agree button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Robo.waitFor(() -> list.getChildCount() == 0);
        assertTrue(requesterHasLock());
    }
}
