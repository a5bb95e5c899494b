package com.bl.locker2019.activity.lock.password.key;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.LockInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.lock.StandInLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeKeyPasswordActivityTest {

    @After
    public void tearDown() {
        Robo.later(0);// lets ButterKnife take clicks again
        BLEService.disconnect();
        WLSAPI.clearWLSCmdListener();
    }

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
        Application app = RuntimeEnvironment.getApplication();
        WLSAPI.clearWLSCmdListener();// screens left by earlier tests would answer too
        Robo.phone();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Robo.signIn("13800138000", "abc123");
        StandInLock lock = StandInLock.installSeed(app).get("E4A1B2C3D402");
        Bundle b = new Bundle();
        b.putString("lockId", "2");
        b.putString("mac", "E4A1B2C3D402");
        b.putString("name", "家门");
        b.putString("productDesc", "蓝牙,指纹,卡,密码,按键,远程");
        b.putString("protocol", "ble");
        b.putString("barcode", "LK20190002");
        b.putString("password", "246810");
        b.putString("lockKey", "5C2E8A41F09D7B36E2A4C6081B3D5F79");
        GlobalParameterUtils.getInstance().setMac("E4A1B2C3D402");
        ActivityController<LockInfoActivity> info = Robolectric.buildActivity(LockInfoActivity.class, new Intent(app, LockInfoActivity.class).putExtras(b)).setup();
        info.get().findViewById(R.id.tv_open_lock).performClick();
        Robo.waitFor(info.get()::getConnectStatus);
        info.get().findViewById(R.id.layout_type_key_password).performClick();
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
        assertEquals("1232", lock.keyPassword);
    }
}
