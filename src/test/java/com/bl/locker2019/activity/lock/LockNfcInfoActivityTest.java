/*
 * Checks LockNfcInfoActivity for NFC lock 3 and the NFC unlock screens it starts, presenting tags
 * with StandInTag taps. open, click and locks come from NFCLabelActivityTest. open builds the
 * screen, click presses a dialog button by its text, and locks gives text in which the tests look
 * for a lock's name or tag id. Failures show either in the progress dialog, whose message and
 * error icon the tests read, or as toasts on the unlock screens.
 */
package com.bl.locker2019.activity.lock;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.auth.LockAuthActivity;
import com.bl.locker2019.activity.lock.nfc.NFCUnlockActivity2;
import com.bl.locker2019.activity.lock.nfc.NFCUnlockActivity3;
import com.bl.locker2019.activity.lock.nfc.NFCUnlockActivity4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.nfc.StandInTag;

import static com.bl.locker2019.activity.lock.NFCLabelActivityTest.click;
import static com.bl.locker2019.activity.lock.NFCLabelActivityTest.locks;
import static com.bl.locker2019.activity.lock.NFCLabelActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockNfcInfoActivityTest {

    /** Reading the log, clearing it and closing all begin with a command emptied in the source: the lock does not answer it. */
    @Test
    public void readingClearingAndClosingStopAtTheEmptiedCommands() {
        LockNfcInfoActivity lock = open(3, LockNfcInfoActivity.class);
        // One tag object is reused for all three actions; each tap presents it again.
        StandInTag tag = StandInTag.nfcA("04A224B2C35E80", new byte[]{(byte) 0x9D, 0x4B, 0x7E, 0x2A});

        // A tap with no action chosen starts a log read. The dialog shows nfc_read_fail with its
        // error icon and closes itself within 1 s of looper time.
        tag.tap();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(lock.getString(R.string.nfc_read_fail), ((TextView) progress.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.iv_progress_error).getVisibility());
        Robo.later(1000);
        assertFalse(progress.isShowing());

        // Clearing the log shows the same dialog before any tap; the tap then ends in init_error.
        lock.findViewById(R.id.layout_clear_log).performClick();
        assertTrue(progress.isShowing());
        tag.tap();
        assertEquals(lock.getString(R.string.init_error), ((TextView) progress.findViewById(R.id.tv_message)).getText().toString());
        Robo.later(1000);

        // Closing ends in nfc_read_fail.
        lock.findViewById(R.id.layout_type_close).performClick();
        tag.tap();
        assertEquals(lock.getString(R.string.nfc_read_fail), ((TextView) progress.findViewById(R.id.tv_message)).getText().toString());
    }

    /** The NFC unlock screens, which the lock screen starts with request 4002, authenticate with the lock's key, then stop at the emptied literals. */
    @Test
    public void unlockScreensStopAtTheEmptiedCommands() {
        LockNfcInfoActivity lock = open(3, LockNfcInfoActivity.class);
        // O55 gets past the key and waits for the lock's ready flag, which the emptied open command never sets; O50 and S2 begin with an emptied command
        String[] failures = {lock.getString(com.ixlatix.locksdk.R.string.lock_sdk_check_command_failed),
                lock.getString(com.ixlatix.locksdk.R.string.lock_sdk_open_failed), lock.getString(com.ixlatix.locksdk.R.string.lock_sdk_open_failed)};
        // failures, starts and screens line up by index, so a screen added to one array must be
        // added to all three.
        Runnable[] starts = {() -> NFCUnlockActivity2.startActivityForResult(lock, 4002, false),
                () -> NFCUnlockActivity3.startActivityForResult(lock, 4002), () -> NFCUnlockActivity4.startActivityForResult(lock, 4002, false)};
        List<Class<? extends NFCUnlockActivity2>> screens = Arrays.asList(NFCUnlockActivity2.class, NFCUnlockActivity3.class, NFCUnlockActivity4.class);
        for (int i = 0; i < 3; i++) {
            Class<? extends NFCUnlockActivity2> screen = screens.get(i);
            starts[i].run();
            NFCUnlockActivity2 unlock = Robo.follow(lock, screen);
            // Toasts are reset after the screen starts, so only this round's toasts count.
            ShadowToast.reset();
            (screen == NFCUnlockActivity4.class ? StandInTag.vicinity("E0040150A1B2C3D4") : StandInTag.nfcA("04A224B2C35E80", new byte[]{(byte) 0x9D, 0x4B, 0x7E, 0x2A})).tap();
            Robo.later(3000);
            Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(failures[i], ShadowToast.getTextOfLatestToast());
            // On failure the unlock screen stays open. It is finished here so the next round
            // starts from the lock screen.
            assertFalse(unlock.isFinishing());
            unlock.finish();
        }
    }

    /** An O55 lock taken from the phone after its key fails once, not once per look at its ready flag. */
    @Test
    public void lockTakenAwayAfterItsKeyFailsOnce() {
        LockNfcInfoActivity lock = open(3, LockNfcInfoActivity.class);
        NFCUnlockActivity2.startActivityForResult(lock, 4002, false);
        Robo.follow(lock, NFCUnlockActivity2.class);
        ShadowToast.reset();
        StandInTag tag = StandInTag.nfcA("04A224B2C35E80", new byte[]{(byte) 0x9D, 0x4B, 0x7E, 0x2A});
        // tag.answers is set to 1 before the tap; the test then expects exactly one failure toast.
        tag.answers = 1;
        tag.tap();
        String failed = lock.getString(com.ixlatix.locksdk.R.string.lock_sdk_check_command_failed);
        Robo.later(1000);
        Robo.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // One toast after 1 s of looper time plus the wait: the failure must not repeat.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void adminAuthorizesRenamesAndUnbinds() {
        LockNfcInfoActivity lock = open(3, LockNfcInfoActivity.class);
        lock.findViewById(R.id.layout_type_authorized).performClick();
        // Authorizing opens LockAuthActivity with lockId "3" as a string extra.
        assertEquals("3", Robo.follow(lock, LockAuthActivity.class).getIntent().getStringExtra("lockId"));

        lock.findViewById(R.id.layout_type_rename).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etName)).setText("档案柜");
        // The rename is confirmed through the dialog's button text, and the new name must show up
        // in locks().
        click(ask, lock.getString(R.string.confirm));
        Robo.waitFor(() -> locks().contains("档案柜"));

        lock.findViewById(R.id.layout_type_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Unbinding finishes the screen with a success toast, and the tag id must leave locks().
        Robo.waitFor(lock::isFinishing);
        assertEquals(lock.getString(R.string.unbind_lock_success), ShadowToast.getTextOfLatestToast());
        assertFalse(locks().contains("04A224B2C35E80"));
    }
}
