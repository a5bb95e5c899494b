/*
 * Checks the batch grant screen for lock 2. One friend's grant is first revoked on the server, so
 * both friends without a grant are listed. Submitting with none checked is refused with a toast.
 * After select-all, one submit grants both friends, and the screen ends on its empty-list tip.
 */
package com.bl.locker2019.activity.lock.auth;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.app.App;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LockAuthBatchActivityTest {

    @Test
    public void grantsAllCheckedFriendsAtOnce() {
        Robo.signIn("13800138000", "abc123");
        // 老李's grant taken back first, so that two friends wait for one
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10001);
        params.put("friendId", "10002");
        params.put("lockId", 2);
        // The revoke is done through the server API before the screen opens, so the list fetched
        // on creation already includes that friend.
        WkqLibrary.getServerAPI().unAuthLock(params).toBlocking().first();
        // nothing starts this screen: opened with the extras it reads (select 0: friends without a grant)
        Intent intent = new Intent(App.getInstance(), LockAuthBatchActivity.class)
                .putExtra("lockId", "2").putExtra("select", 0).putExtra("mac", "E4A1B2C3D402").putExtra("name", "家门");
        LockAuthBatchActivity screen = Robolectric.buildActivity(LockAuthBatchActivity.class, intent).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandable_listview);
        LockAuthActivityTest.row(list, "老李");
        LockAuthActivityTest.row(list, "王五");

        screen.findViewById(R.id.btn_auth).performClick();
        // The first submit has nothing checked and is refused with a warning toast.
        assertEquals("请至少选择一位好友", ShadowToast.getTextOfLatestToast());
        TextView all = screen.findViewById(R.id.tv_more);
        // Running posted work before each click lets the click through, because ButterKnife
        // re-enables clicks from a posted task.
        Robo.later(0);
        all.performClick();
        // The label switching to its deselect-all text shows that select-all took effect.
        assertEquals("全不选", all.getText().toString());
        Robo.later(0);
        screen.findViewById(R.id.btn_auth).performClick();
        Robo.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both friends now hold a grant (isAuth 1) from the single submit.
        assertEquals(1, LockAuthActivityTest.grants().get("老李").getIsAuth());
        assertEquals(1, LockAuthActivityTest.grants().get("王五").getIsAuth());
        // With both granted, no friend is left without a grant, so the no-data tip becomes
        // visible.
        Robo.waitFor(() -> screen.findViewById(R.id.tv_no_tips).getVisibility() == View.VISIBLE);
    }
}
