/*
 * Walks through changing the four-digit key password of lock 2. The key password button on
 * LockInfoActivity opens ChangeKeyPasswordActivity, the number buttons fill four boxes, and
 * committing sends the code to the lock, which is recorded in LockScreens.lock.keyPassword. The
 * test also checks that commit is disabled while a box is back at 0, and that back is refused
 * until the lock answers. LockScreens is reset after each test.
 */
package com.bl.locker2019.activity.lock.password.key;

import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.LockScreens;
import com.bl.locker2019.activity.lock.LockInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeKeyPasswordActivityTest {

    @After
    public void tearDown() {
        LockScreens.tearDown();
    }

    /**
     * Joins the four box texts in order, so a cleared box shows as its text; for example, "1230"
     * after a delete.
     */
    private static String boxes(ChangeKeyPasswordActivity screen) {
        int[] ids = {R.id.txt_key_password_1, R.id.txt_key_password_2, R.id.txt_key_password_3, R.id.txt_key_password_4};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) screen.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void fourDigitKeyPasswordGoesToTheLock() {
        // 张三 opens lock 2 (keys, no "6位密码") the way HomeFragment does and connects
        ActivityController<LockInfoActivity> info = LockScreens.lock2();
        info.get().findViewById(R.id.layout_type_key_password).performClick();
        // The info screen is paused before the new screen is followed, as when one screen covers
        // another.
        ChangeKeyPasswordActivity screen = Robo.follow(info.pause().get(), ChangeKeyPasswordActivity.class);

        // four keys fill four boxes; a delete puts the freed box back to 0
        int[] keys = {R.id.btn_set_password_1, R.id.btn_set_password_2, R.id.btn_set_password_3, R.id.btn_set_password_4};
        for (int key : keys) {
            screen.findViewById(key).performClick();
            Robo.later(0);
        }
        assertEquals("1234", boxes(screen));
        screen.findViewById(R.id.btn_set_password_delete).performClick();
        Robo.later(0);
        assertEquals("1230", boxes(screen));
        // After the delete, the commit button is disabled; pressing 2 then fills the fourth box,
        // giving 1232, and enables it.
        assertFalse(screen.findViewById(R.id.bt_commit).isEnabled());
        screen.findViewById(R.id.btn_set_password_2).performClick();
        Robo.later(0);
        assertTrue(screen.findViewById(R.id.bt_commit).isEnabled());

        // while the lock has not answered the screen can't be left
        screen.findViewById(R.id.bt_commit).performClick();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.changing_open_pwd_please_exit_later), ShadowToast.getTextOfLatestToast());
        Robo.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.successfully_modified), ShadowToast.getTextOfLatestToast());
        // 1232 is what reached the lock, not the 1234 typed first.
        assertEquals("1232", LockScreens.lock.keyPassword);
    }
}
