/*
 * Follows the open button of LockInfoActivity from the first connect to the server log, for lock
 * E4A1B2C3D402 of user 10001. setUp signs in, grants location and storage permissions, seeds the
 * lock and fixes a GPS last-known location, so uploaded logs carry known coordinates. Each test
 * changes one field of the seeded lock (power, password or answering) before opening the screen.
 * Results are read back from the server with blocking WkqLibrary calls. After each test,
 * LockScreens.tearDown clears the connection and command listeners.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bl.blelibrary.BLEService;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.app.App;
import com.valtalia.library.WkqLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.lock.StandInLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockInfoUnlockTest {
    private StandInLock lock;

    @Before
    public void setUp() {
        Robo.phone();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robo.signIn("13800138000", "abc123");
        lock = StandInLock.installSeed(App.getInstance()).get("E4A1B2C3D402");
        // These coordinates are the lat and lon the first test expects in the uploaded log.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        LockScreens.tearDown();
    }

    private static List<JSONObject> serverLocks() {
        // User 10001's device rows in server order; tests read the first row as this lock.
        return JSON.parseArray(JSON.toJSONString(WkqLibrary.getServerAPI().getDeviceList(Collections.singletonMap("userId", 10001))
                .toBlocking().first().getResult()), JSONObject.class);
    }

    private static LockInfoActivity open(String mac) {
        // Uses user 10001, the account setUp signs in.
        return LockScreens.home(10001, mac);
    }

    private static JSONObject lastLog() {
        // lockId is passed as the string "2", and index 0 is read as the newest row.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10001);
        params.put("lockId", "2");
        return JSON.parseArray(JSON.toJSONString(WkqLibrary.getServerAPI().getUseLockLog(params).toBlocking().first().getResult()),
                JSONObject.class).get(0);
    }

    private static String text(LockInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private static int radar(LockInfoActivity info) {
        // Tells the radar image apart by the resource it was created from, so tests compare it
        // with R.mipmap ids.
        return shadowOf(((ImageView) info.findViewById(R.id.img_radar)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unlockConnectsReadsPowerOpensAndUploadsTheLog() {
        // The lock will report 77 while the screen starts with the 85% from the device row. After
        // connecting, the screen must switch to the lock's value.
        lock.power = 77;
        LockInfoActivity info = open("E4A1B2C3D402");
        assertEquals("85%", text(info, R.id.txt_electric));
        info.findViewById(R.id.tv_open_lock).performClick();
        // Right after the tap the status reads connecting.
        assertEquals(info.getString(R.string.connecting), text(info, R.id.tv_bluetooth));
        // Each poll advances the looper 50 ms, so replies scheduled on it are delivered between
        // checks.
        Robo.waitFor(() -> {
            Robo.later(50);
            return lock.open;
        });
        Robo.waitFor(() -> radar(info) == R.mipmap.icon_open_ok);
        assertEquals(info.getString(R.string.connected), text(info, R.id.tv_bluetooth));
        assertEquals(String.format(info.getString(R.string.lock_version), "1.0"), text(info, R.id.tv_fm_version));
        assertEquals("77%", text(info, R.id.txt_electric));

        // 服务器记下这次开锁：成功、蓝牙开锁、电量、坐标、固件版本
        Robo.waitFor(() -> "77".equals(serverLocks().get(0).getString("electricity")));
        JSONObject row = serverLocks().get(0);
        assertEquals("1.0", row.getString("firmwareVersion"));
        JSONObject log = lastLog();
        assertEquals(1, log.getIntValue("status"));
        // useType 0 for this Bluetooth open; the remote open in LockInfoActivityTest logs 3.
        assertEquals(0, log.getIntValue("useType"));
        assertEquals(22.5431, log.getDoubleValue("lat"), 1e-6);
        assertEquals(114.0579, log.getDoubleValue("lon"), 1e-6);

        // 按钮一秒后恢复，连接还在：再开一次直接发开锁
        Robo.later(1000);
        assertTrue(info.findViewById(R.id.tv_open_lock).isEnabled());
        lock.open = false;
        info.findViewById(R.id.tv_open_lock).performClick();
        Robo.waitFor(() -> {
            Robo.later(50);
            return lock.open;
        });
    }

    @Test
    public void aWrongPasswordShowsTheFailureAndLogsIt() {
        // A lock password different from the one the screen sends makes the lock refuse the open.
        lock.password = "000000";
        LockInfoActivity info = open("E4A1B2C3D402");
        info.findViewById(R.id.tv_open_lock).performClick();
        Robo.waitFor(() -> {
            Robo.later(50);
            return radar(info) == R.mipmap.icon_open_fail;
        });
        assertFalse(lock.open);
        assertEquals(info.getString(R.string.lock_open_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The refused attempt is uploaded with status 3.
        Robo.waitFor(() -> lastLog().getIntValue("status") == 3);
    }

    @Test
    public void aLockThatNeverAnswersEndsInDisconnected() {
        // With answering off the link comes up but no reply arrives. At 14 s the screen still says
        // connecting with the button disabled.
        lock.answering = false;
        LockInfoActivity info = open("E4A1B2C3D402");
        info.findViewById(R.id.tv_open_lock).performClick();
        Robo.later(14000);
        assertTrue(BLEService.isConnected());
        assertEquals(info.getString(R.string.connecting), text(info, R.id.tv_bluetooth));
        assertFalse(info.findViewById(R.id.tv_open_lock).isEnabled());
        // By 15 s it has given up: disconnected, button enabled again, radar back to
        // R.mipmap.connect, lock still shut.
        Robo.later(1000);
        assertEquals(info.getString(R.string.disconnected), text(info, R.id.tv_bluetooth));
        assertTrue(info.findViewById(R.id.tv_open_lock).isEnabled());
        assertEquals(R.mipmap.connect, radar(info));
        assertFalse(lock.open);
    }

    @Test
    public void withoutLocationTheOpenButtonTimesOutWithoutACrash() {
        // Without coarse location, the tap must not crash. After 15 s of looper time the screen
        // shows disconnected and the button is usable.
        shadowOf(App.getInstance()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LockInfoActivity info = open("E4A1B2C3D402");
        info.findViewById(R.id.tv_open_lock).performClick();
        Robo.later(15000);
        assertEquals(info.getString(R.string.disconnected), text(info, R.id.tv_bluetooth));
        assertTrue(info.findViewById(R.id.tv_open_lock).isEnabled());
    }
}
