/*
 * Opens the grant list for lock 2 as its admin and compares it with the server. Friends are
 * grouped under letter keys, and switching off one friend's grant is written to the server and
 * shown in the row. The helpers are shared with the batch and info tests: open builds the screen
 * from intent extras, row polls the list for a row by its visible text, and grants reads the
 * server's grants keyed by display name.
 */
package com.bl.locker2019.activity.lock.auth;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LockAuthBean;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LockAuthActivityTest {

    /** The lock's admin 10001 opens its grants as LockInfoActivity does. */
    static LockAuthActivity open() {
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        // The lock id goes in as the string "2", while grants queries the server with the integer
        // 2.
        Intent intent = new Intent(App.getInstance(), LockAuthActivity.class)
                .putExtra("lockId", "2").putExtra("mac", "E4A1B2C3D402").putExtra("name", "家门");
        return Robolectric.buildActivity(LockAuthActivity.class, intent).setup().get();
    }

    /** The list row showing name, once it is there. */
    static View row(ExpandableListView list, String name) {
        // A one-slot array lets the lambda pass the matching row out, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        Robo.waitFor(() -> {
            // Only rows currently laid out as children are searched, so a row outside the visible
            // area is not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> views = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(views, name, View.FIND_VIEWS_WITH_TEXT);
                if (!views.isEmpty()) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The admin's friends with their grants on lock 2, as the server holds them. */
    public static Map<String, LockAuthBean> grants() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10001);
        params.put("lockId", 2);
        Object result = WkqLibrary.getServerAPI().getLockAuth(params).toBlocking().first().getResult();
        Map<String, LockAuthBean> byName = new HashMap<>();
        // The raw result goes to JSON with fastjson and back into beans with GsonUtil. If two
        // friends share a display name, the later one replaces the earlier in the map.
        for (LockAuthBean bean : GsonUtil.getObjectList(JSON.toJSONString(result), LockAuthBean.class)) {
            byName.put(bean.getChinese(), bean);
        }
        return byName;
    }

    @Test
    public void listsFriendsByLetterAndRevokesAGrant() {
        LockAuthActivity screen = open();
        ExpandableListView list = screen.findViewById(R.id.expandable_listview);
        View lisi = row(list, "老李");
        row(list, "王五");
        LockAuthAdapter adapter = (LockAuthAdapter) list.getExpandableListAdapter();
        // There is one key per letter group, here L and W, in that order.
        assertEquals("[L, W]", Arrays.toString(adapter.getKeys()));
        assertEquals(View.VISIBLE, lisi.findViewById(R.id.iv_more).getVisibility());

        lisi.findViewById(R.id.swt_auth).performClick();
        // The revoke is checked on the server first, then in the row, where the more icon turns
        // INVISIBLE.
        Robo.waitFor(() -> grants().get("老李").getIsAuth() == 0);
        Robo.waitFor(() -> row(list, "老李").findViewById(R.id.iv_more).getVisibility() == View.INVISIBLE);
        // The friend who had no grant still has none, so only the switched row changed.
        assertEquals(0, grants().get("王五").getIsAuth());
    }
}
