/*
 * Tests adding a friend by account. It sends to a phone number that exists and imports a number
 * from a contacts pick answered by the OneRow provider. It also checks that malformed input, the
 * user's own number and an unknown account are refused. requestTo10004 is public so
 * FriendFragmentTest can check the same server state after a QR scan.
 */
package com.bl.locker2019.activity.friend.find;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.OneRow;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumberActivityTest {

    /** Whether 10004 has a friend request from 10001 waiting on the server. */
    public static boolean requestTo10004() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10004);
        Object list = WkqLibrary.getServerAPI().getReqFriendList(params).toBlocking().first().getResult();
        // Entries are round-tripped through fastjson into Maps. The result is true when any
        // entry's id equals Integer 10001, and false for an empty list.
        return JSON.parseArray(JSON.toJSONString(list)).stream().anyMatch(f -> ((Map<?, ?>) f).get("id").equals(10001));
    }

    private static void send(NumberActivity screen, String account) {
        ((EditText) screen.findViewById(R.id.et_number)).setText(account);
        Robo.later(0);
        screen.findViewById(R.id.bt_send_request).performClick();
    }

    @Test
    public void sendsARequestToAnAccountFoundByPhone() {
        Robo.signIn("13800138000", "abc123");
        NumberActivity screen = Robolectric.buildActivity(NumberActivity.class).setup().get();
        send(screen, "15000150000");
        // A successful send finishes the screen, so the test waits for isFinishing before checking
        // the toast and the server.
        Robo.waitFor(screen::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(requestTo10004());
    }

    /** 导入手机号, then the picker's answer: a contact's row (its number in the contacts), or cancel (null). */
    private static void pick(NumberActivity screen, String number) {
        // Sets the number the OneRow provider will hand back before the picker answers. For a
        // cancel it is null, and no data Uri is sent.
        OneRow.value = number;
        Robo.later(0);
        screen.findViewById(R.id.tv_more).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.getData());
        // On RESULT_OK the data is the Phone content Uri with id 1 appended. On cancel,
        // RESULT_CANCELED comes with a null intent.
        shadowOf(screen).receiveResult(picker, number == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                number == null ? null : new Intent().setData(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 1)));
    }

    @Test
    public void importsANumberFromTheContacts() {
        Robo.signIn("13800138000", "abc123");
        // Registering OneRow under ContactsContract.AUTHORITY makes the screen's contacts lookup
        // land on it.
        Robolectric.buildContentProvider(OneRow.class).create(ContactsContract.AUTHORITY);
        NumberActivity screen = Robolectric.buildActivity(NumberActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.et_number);

        pick(screen, "139-1234-5678");
        // Only digits reach the field: "139-1234-5678" becomes "13912345678", and "150 0015-0000"
        // later becomes "15000150000".
        assertEquals("13912345678", number.getText().toString());
        Robo.later(0);
        screen.findViewById(R.id.bt_send_request).performClick();
        // A well-formed number with no account gives the unknown-account toast, and the screen
        // stays open for the next pick.
        Robo.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        pick(screen, null);
        // Cancelling the picker leaves the field as it was.
        assertEquals("13912345678", number.getText().toString());

        pick(screen, "150 0015-0000");
        assertEquals("15000150000", number.getText().toString());
        Robo.later(0);
        screen.findViewById(R.id.bt_send_request).performClick();
        Robo.waitFor(screen::isFinishing);
        assertTrue(requestTo10004());
    }

    @Test
    public void refusesBadOwnAndUnknownAccounts() {
        Robo.signIn("13800138000", "abc123");
        NumberActivity screen = Robolectric.buildActivity(NumberActivity.class).setup().get();
        send(screen, "lisi");
        // "lisi" fails the format check at once, so no wait is needed. The next send shows that
        // spaces around the user's own number don't get past the self check.
        assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
        send(screen, " 13800138000 ");
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());

        // an account nobody has: the lookup's 4002 says so and the screen stays
        ShadowToast.reset();
        send(screen, "nobody@example.com");
        // An email address passes the format check, so this send reaches the server behind a
        // loading dialog, and the toast is read once that dialog has closed.
        Robo.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
