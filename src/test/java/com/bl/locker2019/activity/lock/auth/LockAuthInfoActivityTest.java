/*
 * Sets one friend's grant on lock 2 in three ways, reading each back from the server: permanent, a
 * count of opens, and a time window. The screen is reached by switching on the ungranted friend in
 * the admin's list. Wheel pickers are moved by synthetic touch drags and confirmed through the
 * same button id. A second test checks that a window ending before it starts is refused.
 */
package com.bl.locker2019.activity.lock.auth;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.bean.LockAuthBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockAuthInfoActivityTest {

    /** 王五 has no grant: his switch on the admin's list opens the grant screen. */
    private LockAuthInfoActivity openForWangwu() {
        LockAuthActivity list = LockAuthActivityTest.open();
        LockAuthActivityTest.row(list.findViewById(R.id.expandable_listview), "王五").findViewById(R.id.swt_auth).performClick();
        return Robo.follow(list, LockAuthInfoActivity.class);
    }

    private static LockAuthBean wangwu() {
        return LockAuthActivityTest.grants().get("王五");
    }

    /** Drags a picker wheel up by items rows, as a finger does. */
    private static void scroll(Dialog picker, int wheel, int items) {
        View view = picker.findViewById(wheel);
        // One row is taken as twice the 18sp text size, truncated to whole pixels. At density 1,
        // 18sp is 18px, so a row is 36px and four rows make a 144px drag.
        float row = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, view.getResources().getDisplayMetrics()) * 2);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and start at y=1000. Moving the finger up by items
        // rows should advance the wheel by that many values.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1000 - items * row, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000 - items * row, 0));
    }

    /** Opens a picker from the screen (the first of a window's two) and returns it. */
    private static Dialog picker(LockAuthInfoActivity screen, int opener) {
        screen.findViewById(opener).performClick();
        // lets ButterKnife take clicks again
        Robo.later(0);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog confirm(Dialog picker) {
        // tv_storage_date confirms both pickers. On the start picker it opens the end picker,
        // which is why the latest dialog is returned.
        picker.findViewById(R.id.tv_storage_date).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void grantsForGoodForSomeOpensAndForATimeWindow() {
        LockAuthInfoActivity screen = openForWangwu();
        View forGood = screen.findViewById(R.id.sb_auth);
        // The first click grants for good (type 1), and the second turns the grant off (isAuth 0)
        // before the count grant.
        forGood.performClick();
        Robo.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, wangwu().getType());

        forGood.performClick();
        Robo.waitFor(() -> wangwu().getIsAuth() == 0);
        Dialog count = picker(screen, R.id.tv_auth_count);
        // Dragging four rows gives a count of 5, so the count wheel starts at 1.
        scroll(count, R.id.wheel_count, 4);
        confirm(count);
        Robo.waitFor(() -> wangwu().getType() == 2);
        assertEquals(5, wangwu().getOpenCount());

        // from now (the start picker as it opens) to the same time next year
        Dialog end = confirm(picker(screen, R.id.tv_auth_time));
        scroll(end, R.id.year, 1);
        confirm(end);
        Robo.waitFor(() -> wangwu().getType() == 0);
        LockAuthBean window = wangwu();
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(window.getStartTime());
        // The end must equal the start plus exactly one calendar year.
        from.add(Calendar.YEAR, 1);
        assertEquals(from.getTimeInMillis(), window.getEndTime());
        // The start must lie within 120000 ms, two minutes, of now, to allow for time spent
        // waiting.
        assertTrue(Math.abs(window.getStartTime() - System.currentTimeMillis()) < 120000);
    }

    @Test
    public void aWindowEndingBeforeItStartsIsRefused() {
        LockAuthInfoActivity screen = openForWangwu();
        // Here the year wheel moves on the start picker, putting the start a year ahead. The end
        // picker is then confirmed as it opens, so the end falls before the start.
        Dialog start = picker(screen, R.id.tv_auth_time);
        scroll(start, R.id.year, 1);
        confirm(confirm(start));
        Robo.waitFor(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows the failure toast, and the friend's grant stays at 0.
        assertEquals(0, wangwu().getIsAuth());
    }
}
