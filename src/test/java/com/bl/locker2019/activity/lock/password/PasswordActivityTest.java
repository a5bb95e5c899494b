/*
 * Exercises a lock's password screens under Robolectric. These are the password list
 * (PasswordActivity), where named group passwords are added, deleted and cleared; the main
 * password key pad in ChangePasswordActivity; temporary passwords with a use count and a validity
 * window in AddPasswordActivity; and the dynamic password screen. Each test reaches the lock
 * through LockScreens, and asserts on what its lock object holds (groups, keyPassword, passwords)
 * after a screen finishes. The helpers flatten list rows into one string, press key-pad buttons in
 * order, and move the date picker's first wheel.
 */
package com.bl.locker2019.activity.lock.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.LockScreens;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.activity.lock.password.add.AddPasswordActivity;
import com.bl.locker2019.bean.UserBean;
import com.jzxiang.pickerview.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.bl.locker2019.activity.lock.LockScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    @After
    public void tearDown() {
        // Resets LockScreens after every test so no lock state or screen carries over.
        LockScreens.tearDown();
    }

    // the screen as LockInfoActivity's password button opens it
    private ActivityController<PasswordActivity> passwords() {
        // Pausing lock 2's info screen mirrors it going to the background when the list opens over
        // it.
        LockScreens.lock2().pause();
        Bundle b = new Bundle();
        // The lockId extra "2" ties the list to the same lock that lock2() opened.
        b.putString("lockId", "2");
        return Robolectric.buildActivity(PasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtras(b)).setup();
    }

    /**
     * Writes each attached row as its name, plus ":" and the password only when the password view
     * is VISIBLE, with spaces between rows. For example, a main row with a hidden password
     * followed by a 保姆 row with 123456 gives "主密码 保姆:123456". Rows that are not attached children
     * are not read.
     */
    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView password = row.findViewById(R.id.txt_password);
            rows.append(((TextView) row.findViewById(R.id.txt_name)).getText())
                    .append(password.getVisibility() == View.VISIBLE ? ":" + password.getText() : "").append(' ');
        }
        // trim drops the space left after the last row.
        return rows.toString().trim();
    }

    /**
     * Clicks each view ID in the order given, with Robo.later(0) after every click before the next
     * one.
     */
    private static void keys(Activity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
            Robo.later(0);
        }
    }

    /**
     * Depth-first walk that collects every NumberPicker under view in layout order, so the first
     * wheel found ends up at index 0.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pickers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    // moves the picker's year wheel on by years and confirms
    private static void nextYear(AddPasswordActivity add, int button, int years) {
        add.findViewById(button).performClick();
        Robo.later(0);
        // If the picker is shown under a tag other than "all", findFragmentByTag returns null and
        // the next line fails.
        TimePickerDialog picker = (TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("all");
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(picker.getView(), wheels);
        // Adds years to the first wheel's value; with years = 1, a wheel at Y moves to Y+1. The
        // dialog's save button, found by its text, then confirms the choice.
        wheels.get(0).setValue(wheels.get(0).getValue() + years);
        text(picker.getView(), add.getString(R.string.save)).performClick();
        Robo.later(0);
    }

    @Test
    public void typeSevenLocksPasswordButtonOpensTheList() {
        // 王五's type 7 lock, opened as HomeFragment opens it: 密码设置 needs no connection, 关锁 is not offered
        Robo.phone();
        UserBean wang = Robo.signIn("13900139000", "wangwu88");
        LockInfoActivity info = LockScreens.home(wang.getId(), "E4A1B2C3D407");
        // A null result means the close row is absent from this lock type's layout, not just
        // hidden.
        assertNull(info.findViewById(R.id.layout_type_close));
        info.findViewById(R.id.layout_type_key_password).performClick();
        PasswordActivity screen = Robo.follow(info, PasswordActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only the main password row, with no password shown, is expected for this lock.
        Robo.waitFor(() -> "主密码".equals(rows(list)));
    }

    @Test
    public void listAddDeleteAndClearGroupPasswords() {
        ActivityController<PasswordActivity> controller = passwords();
        PasswordActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Lock 2 starts with the main password and one group password shown in full.
        Robo.waitFor(() -> "主密码 保姆:123456".equals(rows(list)));

        // a named password: the lock gives it a group, the server records "group&password"
        screen.findViewById(R.id.tv_more).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etName)).setText("访客");
        // The confirm button is found by its text inside the name dialog's window.
        text(name.getWindow().getDecorView(), screen.getString(R.string.confirm)).performClick();
        ChangePasswordActivity change = Robo.follow(screen, ChangePasswordActivity.class);
        // Types 4, 3, 2, 1 and then submits; the digits enter in the order they are pressed,
        // giving 4321.
        keys(change, R.id.tv_four, R.id.tv_three, R.id.tv_two, R.id.tv_one, R.id.btn_post);
        Robo.waitFor(change::isFinishing);
        // The new password is stored under group 2; the later {2=4321} check shows that the
        // existing group password used another key.
        assertEquals("4321", LockScreens.lock.groups.get(2));
        // The new row is expected only after the list screen has been paused and resumed.
        controller.pause().resume();
        Robo.waitFor(() -> "主密码 保姆:123456 访客:4321".equals(rows(list)));

        // delete one, after the confirmation
        list.getChildAt(1).findViewById(R.id.iv_delete_password).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Robo.waitFor(() -> "主密码 访客:4321".equals(rows(list)));
        assertEquals("{2=4321}", LockScreens.lock.groups.toString());

        // clear all
        screen.findViewById(R.id.btn_clear).performClick();
        // After clearing, the main password row is the only one left and the lock holds no groups.
        Robo.waitFor(() -> "主密码".equals(rows(list)));
        assertTrue(LockScreens.lock.groups.isEmpty());
    }

    @Test
    public void mainPasswordKeyPad() {
        PasswordActivity screen = passwords().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> list.getChildCount() == 2);
        // On the main password row, the delete icon opens the change screen instead of deleting
        // anything.
        list.getChildAt(0).findViewById(R.id.iv_delete_password).performClick();
        ChangePasswordActivity change = Robo.follow(screen, ChangePasswordActivity.class);
        TextView pin = change.findViewById(R.id.et_password);

        // 7, 8 and 9 put nothing in; fewer than 3 digits are refused; at most 6 go in
        keys(change, R.id.tv_one, R.id.tv_server, R.id.tv_eight, R.id.tv_nine, R.id.tv_two, R.id.btn_post);
        // Trace: 1 goes in, tv_server, tv_eight and tv_nine add nothing, and 2 goes in, giving
        // "12"; submitting two digits brings the length toast.
        assertEquals("12", pin.getText().toString());
        assertEquals("密码长度3-6位", ShadowToast.getTextOfLatestToast());
        // 3 to 6 fill the entry to "123456"; the final 1 would be a seventh digit, so it only
        // brings the limit toast.
        keys(change, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_one);
        assertEquals("最多6位数密码", ShadowToast.getTextOfLatestToast());
        // Backspace drops the 6 and the 1 is appended, so "123451" is submitted and ends up in the
        // lock's keyPassword.
        keys(change, R.id.iv_tui_ge, R.id.tv_one, R.id.btn_post);
        Robo.waitFor(change::isFinishing);
        assertEquals("123451", LockScreens.lock.keyPassword);
        assertEquals(change.getString(R.string.successfully_modified), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void temporaryPasswordWithCountAndTime() throws InterruptedException {
        LockScreens.lock2().pause();
        Bundle b = new Bundle();
        b.putString("name", "钟点工");
        b.putString("lockId", "2");
        AddPasswordActivity add = Robolectric.buildActivity(AddPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPasswordActivity.class).putExtras(b)).setup().get();
        ((EditText) add.findViewById(R.id.txt_password)).setText("135246");
        // Saving before the count and the times are set is refused with the
        // password_add_value_empty toast.
        keys(add, R.id.btn_save);
        assertEquals(add.getString(R.string.password_add_value_empty), ShadowToast.getTextOfLatestToast());

        // Three increments and one decrement leave the count at 2.
        keys(add, R.id.btn_add, R.id.btn_add, R.id.btn_add, R.id.btn_sub);
        assertEquals("2", ((TextView) add.findViewById(R.id.txt_num)).getText().toString());
        // from a year on to at most a year after that; the pickers and the expected times are read within one minute
        while (LocalTime.now().getSecond() > 50) {
            // Waiting out seconds 51 to 59 leaves at least about ten seconds before the minute
            // turns, so the pickers and the Calendar below both land on the same HH:mm.
            Thread.sleep(200);
        }
        nextYear(add, R.id.btn_start_time, 1);
        nextYear(add, R.id.btn_end_time, 1);
        // The expected start is now plus one year, formatted to the minute like the text view.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(format.format(start.getTime()), ((TextView) add.findViewById(R.id.txt_start_time)).getText().toString());
        // The expected end is that start plus 365 days.
        start.add(Calendar.DAY_OF_YEAR, 365);
        assertEquals(format.format(start.getTime()), ((TextView) add.findViewById(R.id.txt_end_time)).getText().toString());

        add.findViewById(R.id.btn_save).performClick();
        Robo.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_password_success), ShadowToast.getTextOfLatestToast());
        // The saved password is recorded among the lock's passwords.
        assertTrue(LockScreens.lock.passwords.contains("135246"));
    }

    @Test
    public void aStartAfterTheEndClearsTheEnd() {
        // Built with no extras, because only the date pickers are used here.
        AddPasswordActivity add = Robolectric.buildActivity(AddPasswordActivity.class).setup().get();
        nextYear(add, R.id.btn_end_time, 1);
        // The start is moved two years on, past the end set one year on, so the end text goes back
        // to the default label.
        nextYear(add, R.id.btn_start_time, 2);
        assertEquals(add.getString(R.string.password_add_time_default), ((TextView) add.findViewById(R.id.txt_end_time)).getText().toString());
    }

    @Test
    public void dynamicPasswordFromTheLockKey() {
        LockScreens.lock2().pause();
        DynamicPasswordActivity dynamic = Robolectric.buildActivity(DynamicPasswordActivity.class).setup().get();
        TextView password = dynamic.findViewById(R.id.txt_password);
        // Six digits are expected, along with a countdown shown as a number followed by s.
        assertTrue(password.getText().toString().matches("\\d{6}"));
        assertTrue(((TextView) dynamic.findViewById(R.id.txt_time)).getText().toString().matches("\\d+s"));
    }
}
