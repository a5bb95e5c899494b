/*
 * Drives the message screen reached from a friend's profile. It checks the header name, and that
 * an empty send is refused with a toast while the screen stays open. It then checks that a message
 * typed with spaces around it is sent, the screen closes, and the server's last message for user
 * 10003 holds the trimmed text.
 */
package com.bl.locker2019.activity.friend.send;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.friend.info.FriendInfoActivity;
import com.bl.locker2019.activity.friend.info.FriendInfoActivityTest;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {

    @Test
    public void sendsAMessageFromTheFriendsProfile() {
        FriendInfoActivity profile = FriendInfoActivityTest.open("王五");
        profile.findViewById(R.id.btn_message_send).performClick();
        SendMessageActivity screen = Robo.follow(profile, SendMessageActivity.class);
        assertEquals("王五", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());

        screen.findViewById(R.id.btn_send).performClick();
        // An empty field only shows the prompt toast; the screen must not start finishing.
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.et_message)).setText(" 今晚吃饭 ");
        screen.findViewById(R.id.btn_send).performClick();
        // Sending waits on a server reply, so the test polls until the screen finishes before
        // reading the latest toast.
        Robo.waitFor(screen::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10003);
        Object last = WkqLibrary.getServerAPI().lastMessage(params).toBlocking().first().getResult();
        // The result's type is not needed: fastjson serializes it and parses it back to read its
        // content field. The spaces typed around the text must be gone.
        assertEquals("今晚吃饭", JSON.parseObject(JSON.toJSONString(last)).getString("content"));
    }
}
