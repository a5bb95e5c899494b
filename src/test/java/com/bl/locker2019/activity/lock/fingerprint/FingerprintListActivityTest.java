/*
 * Tests the fingerprint screens of a connected lock against the lock state in LockScreens. On the
 * list, a print is enrolled through AddFingerprintActivity, one is deleted and all are reset. On
 * the settings screen, prints are counted and checked, enrolment is started and all are reset. A
 * type 7 lock's reply to the open-mode switch is also checked. After each step, the visible names
 * or count are compared with LockScreens.lock.fingerprints or fingerprintMode, and tearDown resets
 * that shared state.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.LockScreens;
import com.bl.locker2019.activity.lock.LockInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.lock.StandInLock;

import static com.bl.locker2019.activity.lock.LockScreens.text;
import static com.bl.locker2019.activity.lock.LockScreens.awaitStart;
import static com.bl.locker2019.activity.lock.LockScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FingerprintListActivityTest {

    @After
    public void tearDown() {
        LockScreens.tearDown();
    }

    @Test
    public void enrolDeleteAndReset() {
        ActivityController<LockInfoActivity> info = LockScreens.lock2();
        info.get().findViewById(R.id.layout_type_fingerprint).performClick();
        // The list screen is taken from what the paused info screen started.
        FingerprintListActivity prints = Robo.follow(info.pause().get(), FingerprintListActivity.class);
        RecyclerView list = prints.findViewById(R.id.recycler_view);
        // One print exists at the start.
        Robo.waitFor(() -> "[右手食指]".equals(names(list)));

        // enrol: a remark, the lock asks for four presses and gives the new print's number
        prints.findViewById(R.id.tv_more).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.etName1)).setText("左手拇指");
        text(remark.getWindow().getDecorView(), prints.getString(R.string.confirm)).performClick();
        // The request intent is kept so that the add screen's result can be handed back against
        // it.
        Intent request = awaitStart(prints);
        AddFingerprintActivity add = Robo.follow(prints, AddFingerprintActivity.class);
        // Running five PRESS_MS intervals covers the four presses with one interval to spare.
        Robo.later(5 * StandInLock.PRESS_MS);
        Robo.waitFor(add::isFinishing);
        ShadowActivity result = shadowOf(add);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The new print's number comes back under "code". The default 0 would mean it is missing,
        // and 2 follows the existing print 1.
        assertEquals(2, result.getResultIntent().getIntExtra("code", 0));
        // The result is delivered to the list with the saved request, as on a return from the add
        // screen.
        shadowOf(prints).receiveResult(request, result.getResultCode(), result.getResultIntent());
        Robo.waitFor(() -> "[右手食指, 左手拇指]".equals(names(list)));
        // The lock's list prints as [1, 2]: the existing print and the new one.
        assertEquals("[1, 2]", LockScreens.lock.fingerprints.toString());

        // delete one
        list.getChildAt(0).findViewById(R.id.layout_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(() -> "[左手拇指]".equals(names(list)));
        // Deleting the first row leaves only print 2 on the lock.
        assertEquals("[2]", LockScreens.lock.fingerprints.toString());

        // reset all
        prints.findViewById(R.id.btn_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(() -> list.getChildCount() == 0);
        assertTrue(LockScreens.lock.fingerprints.isEmpty());
        // Reset confirms through the AlertDialog's positive button and ends with the
        // reset-succeeded toast.
        assertEquals(prints.getString(R.string.reset_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsCountCheckEnrolAndReset() {
        // Only the connected lock is needed here, so the info screen is paused and the settings
        // screen is built directly with the lock id.
        LockScreens.lock2().pause();
        Bundle b = new Bundle();
        b.putString("lockId", "2");
        FingerprintSettingActivity settings = Robolectric.buildActivity(FingerprintSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FingerprintSettingActivity.class).putExtras(b)).setup().get();
        TextView count = settings.findViewById(R.id.tv_current_finger_number);
        // getText returns a CharSequence, so it is compared with contentEquals rather than equals.
        Robo.waitFor(() -> "当前指纹数量：1".contentEquals(count.getText()));

        settings.findViewById(R.id.bt_check_zw).performClick();
        Robo.waitFor(() -> settings.getString(R.string.check_success).equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.bt_register_zw).performClick();
        // Registering only has to start AddFingerprintActivity; the enrolment itself is not run
        // here.
        awaitStart(settings);
        Robo.follow(settings, AddFingerprintActivity.class);

        settings.findViewById(R.id.bt_reset_zw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // After the reset, the count reads 0 and the lock holds no prints.
        Robo.waitFor(() -> "当前指纹数量：0".contentEquals(count.getText()));
        assertTrue(LockScreens.lock.fingerprints.isEmpty());
    }

    @Test
    public void openModeReplyReachesTheScreen() {
        // a type 7 lock answers the "通开" switch with its own reply
        LockScreens.connected("13900139000", "wangwu88", "7", "E4A1B2C3D407", "shanghai", "E7C5A3918F6D4B20D2F4B6A8C0E13579", "357924", "蓝牙,远程,密码").pause();
        Bundle b = new Bundle();
        b.putString("lockId", "7");
        FingerprintListActivity prints = Robolectric.buildActivity(FingerprintListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FingerprintListActivity.class).putExtras(b)).setup().get();
        prints.findViewById(R.id.bt_check_zw).performClick();
        // The option is found by its visible text in the dialog's window.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开通开模式").performClick();
        // Both conditions must hold: the lock's fingerprintMode is 1 and the success toast is
        // shown, so the lock's reply reached the screen.
        Robo.waitFor(() -> LockScreens.lock.fingerprintMode == 1
                && prints.getString(R.string.check_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
