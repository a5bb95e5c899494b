package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.valtalia.library.WkqLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        BLEService.disconnect();
        WLSAPI.clearWLSCmdListener();
    }

    private static List<JSONObject> serverLocks() {
        return JSON.parseArray(JSON.toJSONString(WkqLibrary.getServerAPI().getDeviceList(Collections.singletonMap("userId", 10001))
                .toBlocking().first().getResult()), JSONObject.class);
    }

    // 如 HomeFragment.gotoLockInfo：全局参数与 bundle
    private static LockInfoActivity open(String mac) {
        DeviceListBean bean = null;
        for (JSONObject row : serverLocks()) {
            if (row.getString("mac").equals(mac)) {
                bean = JSON.parseObject(row.toJSONString(), DeviceListBean.class);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("lockId", bean.getId() + "");
        bundle.putString("mac", bean.getMac());
        bundle.putString("name", bean.getName());
        bundle.putString("electricity", bean.getElectricity());
        bundle.putInt("isAdmin", bean.getIsAdmin());
        bundle.putString("productName", bean.getProduct_name());
        bundle.putString("product", bean.getProduct());
        bundle.putString("productDesc", bean.getProduct_desc());
        bundle.putString("protocol", bean.getProtocol());
        bundle.putString("barcode", bean.getBarcode());
        bundle.putString("password", bean.getLockPwd());
        bundle.putString("account", bean.getAccount());
        bundle.putString("deviceId", bean.getDeviceId());
        bundle.putString("lockKey", bean.getLockKey());
        bundle.putString("firmwareVersion", bean.getFirmwareVersion());
        bundle.putBoolean("enterOpen", false);
        GlobalParameterUtils.getInstance().setMac(bean.getMac().trim().toUpperCase());
        GlobalParameterUtils.getInstance().setPassword(bean.getLockPwd().trim());
        GlobalParameterUtils.getInstance().setKey(bean.getLockKey().trim());
        GlobalParameterUtils.getInstance().setType(bean.getType());
        GlobalParameterUtils.getInstance().setDeviceId(bean.getDeviceId().trim());
        Intent intent = new Intent(App.getInstance(), LockInfoActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(LockInfoActivity.class, intent).setup().get();
    }

    private static JSONObject lastLog() {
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
        return shadowOf(((ImageView) info.findViewById(R.id.img_radar)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unlockConnectsReadsPowerOpensAndUploadsTheLog() {
        lock.power = 77;
        LockInfoActivity info = open("E4A1B2C3D402");
        assertEquals("85%", text(info, R.id.txt_electric));
        info.findViewById(R.id.tv_open_lock).performClick();
        assertEquals(info.getString(R.string.connecting), text(info, R.id.tv_bluetooth));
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
        Robo.waitFor(() -> lastLog().getIntValue("status") == 3);
    }

    @Test
    public void aLockThatNeverAnswersEndsInDisconnected() {
        lock.answering = false;
        LockInfoActivity info = open("E4A1B2C3D402");
        info.findViewById(R.id.tv_open_lock).performClick();
        Robo.later(14000);
        assertTrue(BLEService.isConnected());
        assertEquals(info.getString(R.string.connecting), text(info, R.id.tv_bluetooth));
        assertFalse(info.findViewById(R.id.tv_open_lock).isEnabled());
        Robo.later(1000);
        assertEquals(info.getString(R.string.disconnected), text(info, R.id.tv_bluetooth));
        assertTrue(info.findViewById(R.id.tv_open_lock).isEnabled());
        assertEquals(R.mipmap.connect, radar(info));
        assertFalse(lock.open);
    }
}
