package com.bl.locker2019.activity.lock.card;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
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

import java.util.Arrays;

import standin.lock.StandInLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    private StandInLock lock;

    @After
    public void tearDown() {
        Robo.later(0);// lets ButterKnife take clicks again
        BLEService.disconnect();
        WLSAPI.clearWLSCmdListener();
    }

    // 张三 opens lock 2 the way HomeFragment does and connects to it with the open button
    private ActivityController<LockInfoActivity> connected() {
        Application app = RuntimeEnvironment.getApplication();
        WLSAPI.clearWLSCmdListener();// screens left by earlier tests would answer too
        Robo.phone();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Robo.signIn("13800138000", "abc123");
        lock = StandInLock.installSeed(app).get("E4A1B2C3D402");
        Bundle b = new Bundle();
        b.putString("lockId", "2");
        b.putString("mac", "E4A1B2C3D402");
        b.putString("name", "家门");
        b.putString("electricity", "85");
        b.putInt("isAdmin", 0);
        b.putString("productName", "蓝牙智能锁");
        b.putString("product", "B1");
        b.putString("productDesc", "蓝牙,指纹,卡,密码,按键,远程");
        b.putString("protocol", "ble");
        b.putString("barcode", "LK20190002");
        b.putString("password", "246810");
        b.putString("deviceId", "BL0000000002");
        b.putString("lockKey", "5C2E8A41F09D7B36E2A4C6081B3D5F79");
        b.putString("firmwareVersion", "1.0.3");
        GlobalParameterUtils.getInstance().setMac("E4A1B2C3D402");
        GlobalParameterUtils.getInstance().setType(0);
        ActivityController<LockInfoActivity> info = Robolectric.buildActivity(LockInfoActivity.class, new Intent(app, LockInfoActivity.class).putExtras(b)).setup();
        info.get().findViewById(R.id.tv_open_lock).performClick();
        Robo.waitFor(info.get()::getConnectStatus);
        return info;
    }

    // runs the looper until from starts a screen of the app (a permission request is passed over)
    private static void awaitStart(Activity from) {
        Robo.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String names(RecyclerView list) {
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString();
        }
        return Arrays.toString(names);
    }

    @Test
    public void addRenameDeleteAndClearCards() {
        ActivityController<LockInfoActivity> info = connected();
        info.get().findViewById(R.id.layout_type_card).performClick();
        Intent intent = shadowOf(info.pause().get()).getNextStartedActivity();
        ActivityController<CardListActivity> controller = Robolectric.buildActivity(CardListActivity.class, intent).setup();
        CardListActivity cards = controller.get();
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> "[门卡1]".equals(names(list)));

        // add: a remark, the lock goes into card mode, and a card swiped within 15 s is recorded
        cards.findViewById(R.id.tv_more).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.etName1)).setText("备用卡");
        text(remark.getWindow().getDecorView(), cards.getString(R.string.confirm)).performClick();
        awaitStart(cards);
        CardAddByLockActivity add = Robo.follow(cards, CardAddByLockActivity.class);
        Robo.later(StandInLock.SWIPE_MS);
        Robo.waitFor(add::isFinishing);
        assertEquals(cards.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, lock.cards.size());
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
        assertEquals(1, lock.cards.size());
        assertTrue(!lock.cards.contains(1));

        // clear all
        cards.findViewById(R.id.btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Robo.waitFor(() -> list.getChildCount() == 0 && lock.cards.isEmpty());
    }

    @Test
    public void noCardWithin15sGivesUp() {
        connected();
        Bundle b = new Bundle();
        b.putString("name", "备用卡");
        b.putString("lockId", "2");
        CardAddByLockActivity add = Robolectric.buildActivity(CardAddByLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardAddByLockActivity.class).putExtras(b)).setup().get();
        Robo.later(14900);
        assertTrue(!add.isFinishing());
        Robo.later(100);
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.operation_fail_try_again), ShadowToast.getTextOfLatestToast());
    }
}
