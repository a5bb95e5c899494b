/*
 * Drives the card list of lock 2 against the lock state held in LockScreens. The list is built
 * from the intent the lock's info screen started. Each step is checked both in the list's names
 * and in LockScreens.lock.cards: adding by swipe, renaming by long press, deleting one card and
 * clearing all. A second test checks that the add screen gives up after 15 seconds without a card.
 */
package com.bl.locker2019.activity.lock.card;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.LockScreens;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.activity.lock.card.add.CardAddByLockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
public class CardListActivityTest {

    @After
    public void tearDown() {
        LockScreens.tearDown();
    }

    @Test
    public void addRenameDeleteAndClearCards() {
        ActivityController<LockInfoActivity> info = LockScreens.lock2();
        info.get().findViewById(R.id.layout_type_card).performClick();
        // The info screen is paused before the list is built, and the intent it started carries
        // the extras CardListActivity reads.
        Intent intent = shadowOf(info.pause().get()).getNextStartedActivity();
        ActivityController<CardListActivity> controller = Robolectric.buildActivity(CardListActivity.class, intent).setup();
        CardListActivity cards = controller.get();
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        // The list starts with the one card the lock already holds.
        Robo.waitFor(() -> "[门卡1]".equals(names(list)));

        // add: a remark, the lock goes into card mode, and a card swiped within 15 s is recorded
        cards.findViewById(R.id.tv_more).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.etName1)).setText("备用卡");
        text(remark.getWindow().getDecorView(), cards.getString(R.string.confirm)).performClick();
        awaitStart(cards);
        CardAddByLockActivity add = Robo.follow(cards, CardAddByLockActivity.class);
        // Advancing by SWIPE_MS lets the lock report the swipe, after which the add screen
        // finishes with the success toast.
        Robo.later(StandInLock.SWIPE_MS);
        Robo.waitFor(add::isFinishing);
        assertEquals(cards.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // The lock now holds two cards: the original one and the swiped one.
        assertEquals(2, LockScreens.lock.cards.size());
        // The list is paused and resumed so that it reloads and shows the new card.
        controller.pause().resume();
        Robo.waitFor(() -> "[门卡1, 备用卡]".equals(names(list)));

        // rename: a long press on the row
        list.getChildAt(1).findViewById(R.id.layout_item).performLongClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("前门卡");
        text(rename.getWindow().getDecorView(), cards.getString(R.string.confirm)).performClick();
        Robo.waitFor(() -> "[门卡1, 前门卡]".equals(names(list)));

        // delete one: the lock drops it, then the server
        list.getChildAt(0).findViewById(R.id.layout_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(() -> "[前门卡]".equals(names(list)));
        assertEquals(1, LockScreens.lock.cards.size());
        // No card with number 1 remains on the lock.
        assertTrue(!LockScreens.lock.cards.contains(1));

        // clear all
        cards.findViewById(R.id.btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // The wait ends only when both the list and the lock are empty.
        Robo.waitFor(() -> list.getChildCount() == 0 && LockScreens.lock.cards.isEmpty());
    }

    @Test
    public void noCardWithin15sGivesUp() {
        LockScreens.lock2();
        // The add screen is opened directly, with the name and lock id it reads from its extras.
        Bundle b = new Bundle();
        b.putString("name", "备用卡");
        b.putString("lockId", "2");
        CardAddByLockActivity add = Robolectric.buildActivity(CardAddByLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardAddByLockActivity.class).putExtras(b)).setup().get();
        // At 14900 ms the screen is still waiting. Another 100 ms brings it to 15000 ms and it
        // gives up with the failure toast, so the limit is exactly 15 s.
        Robo.later(14900);
        assertTrue(!add.isFinishing());
        Robo.later(100);
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.operation_fail_try_again), ShadowToast.getTextOfLatestToast());
    }
}
