/*
 * Tests a friend's profile screen as user 10001. open fetches 10001's friends from the server,
 * finds one by shown name and starts FriendInfoActivity with that FriendBean as the "friend"
 * extra. The test rejects a blank remark and a nine-character one, saves an eight-character remark
 * and finds it on the server. It then deletes the friend and checks that neither side still lists
 * the other.
 */
package com.bl.locker2019.activity.friend.info;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.friend.FriendFragmentTest;
import com.bl.locker2019.activity.friend.request.FriendRequestActivityTest;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FriendInfoActivityTest {

    /** 10001 opens a friend's profile from the friend list, as its row click does (no avatar yet). */
    public static FriendInfoActivity open(String name) {
        Robo.signIn("13800138000", "abc123");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10001);
        Object list = WkqLibrary.getServerAPI().getFriendList(params).toBlocking().first().getResult();
        // fastjson's output is converted to FriendBean through GsonUtil. The first friend whose
        // Chinese name equals name wins, and no match ends in AssertionError.
        for (FriendBean friend : GsonUtil.getObjectList(JSON.toJSONString(list), FriendBean.class)) {
            if (name.equals(friend.getChinese())) {
                Intent intent = new Intent(App.getInstance(), FriendInfoActivity.class).putExtra("friend", friend);
                return Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError("no friend " + name);
    }

    private static void rename(FriendInfoActivity screen, String remark) {
        Robo.later(0);
        // Opens the remark dialog, types into its etName field and presses the confirm button
        // through FriendFragmentTest.click.
        screen.findViewById(R.id.btn_remark_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(remark);
        FriendFragmentTest.click(dialog, "确定");
    }

    @Test
    public void setsTheRemarkWithinEightCharactersThenDeletesTheFriend() {
        FriendInfoActivity screen = open("老李");
        TextView remark = screen.findViewById(R.id.txt_remark);
        assertEquals("老李", remark.getText().toString());
        assertEquals("李四", ((TextView) screen.findViewById(R.id.txt_nick_name)).getText().toString());

        // A remark of two spaces counts as empty.
        rename(screen, "  ");
        assertEquals("备注名不能为空", ShadowToast.getTextOfLatestToast());
        // Nine characters is one over the limit; exactly eight, on the next call, is accepted.
        rename(screen, "李四李四李四李四李");
        assertEquals("备注名不能超过8个字", ShadowToast.getTextOfLatestToast());
        rename(screen, "李四李四李四李四");
        Robo.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四李四李四李四", remark.getText().toString());
        // The new remark must reach the server as the name 10001 sees for 10002.
        assertEquals("李四李四李四李四", FriendRequestActivityTest.friendName(10001, 10002));

        Robo.later(0);
        screen.findViewById(R.id.tv_more).performClick();
        // Deleting goes through the more menu and then a confirmation dialog's OK button; on
        // success the screen finishes.
        FriendFragmentTest.click(ShadowDialog.getLatestDialog(), "删除好友");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Robo.waitFor(screen::isFinishing);
        // The removal must hold in both directions.
        assertFalse(FriendRequestActivityTest.friends(10001, 10002));
        assertFalse(FriendRequestActivityTest.friends(10002, 10001));
    }
}
