/*
 * Shared setup for tests of LockInfoActivity and the screens it leads to. home and connected both
 * build LockInfoActivity from a Bundle plus GlobalParameterUtils values. home takes them from the
 * user's server device row. connected takes them from its arguments, taps open until the screen
 * reports connected, and keeps the seeded lock in the static lock field. tearDown undoes the
 * connection and listeners. The rest are lookups for tests: waiting for a started screen, reading
 * row names and finding a TextView by its text.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.alibaba.fastjson.JSON;
import com.bl.locker2019.Robo;
import com.bl.locker2019.bean.DeviceListBean;
import com.valtalia.library.WkqLibrary;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.lock.StandInLock;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for a lock's own screens: its owner reaches them from the lock screen, connected. */
public final class LockScreens {
    /** The stand-in of the lock that connected() reached last. */
    public static StandInLock lock;

    private LockScreens() {
    }

    /** 张三 and his lock 2 (keys, fingerprints, cards, passwords, remote). */
    public static ActivityController<LockInfoActivity> lock2() {
        // Fixed values for lock 2: protocol "ble", its lockKey, lockPwd 246810, and the
        // comma-separated ability list passed as productDesc.
        return connected("13800138000", "abc123", "2", "E4A1B2C3D402", "ble", "5C2E8A41F09D7B36E2A4C6081B3D5F79", "246810",
                "蓝牙,指纹,卡,密码,按键,远程");
    }

    /** Signs in, opens the lock's screen with the bundle HomeFragment builds, and connects with the open button. */
    public static ActivityController<LockInfoActivity> connected(String account, String password, String lockId, String mac,
                                                                 String protocol, String lockKey, String lockPwd, String desc) {
        Application app = RuntimeEnvironment.getApplication();
        WLSAPI.clearWLSCmdListener();// screens left by earlier tests would answer too
        Robo.phone();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Robo.signIn(account, password);
        // lock is static and set before the screen exists, so tests can read it once this returns;
        // it keeps this lock until the next connected call.
        lock = StandInLock.installSeed(app).get(mac);
        Bundle b = new Bundle();
        b.putString("lockId", lockId);
        b.putString("mac", mac);
        b.putString("name", "家门");
        b.putString("electricity", "85");
        b.putString("productName", "蓝牙智能锁");
        b.putString("productDesc", desc);
        b.putString("protocol", protocol);
        // The barcode is built from lockId; "2" gives LK20190002.
        b.putString("barcode", "LK2019000" + lockId);
        b.putString("password", lockPwd);
        b.putString("lockKey", lockKey);
        b.putString("firmwareVersion", "1.0.3");
        // Only the MAC goes into GlobalParameterUtils here; home also sets password, key, type and
        // device id.
        GlobalParameterUtils.getInstance().setMac(mac);
        ActivityController<LockInfoActivity> info = Robolectric.buildActivity(LockInfoActivity.class, new Intent(app, LockInfoActivity.class).putExtras(b)).setup();
        // Tapping the open button is how the screen connects; waitFor returns once
        // getConnectStatus is true.
        info.get().findViewById(R.id.tv_open_lock).performClick();
        Robo.waitFor(info.get()::getConnectStatus);
        return info;
    }

    /** After each test: ButterKnife takes clicks again, and the connection and the screens' listeners go. */
    public static void tearDown() {
        // later(0) first runs what is already due on the looper; then the link and the listeners
        // are dropped.
        Robo.later(0);
        BLEService.disconnect();
        WLSAPI.clearWLSCmdListener();
    }

    /** Runs the looper until from starts a screen of the app (a permission request is passed over). */
    public static Intent awaitStart(Activity from) {
        // A started intent without a component is consumed so the wait goes on. One with a
        // component is only peeked, so the test can still take it.
        Robo.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    /** The names (R.id.txt_name) of a list's rows, as "[a, b]". */
    public static String names(RecyclerView list) {
        // Covers the list's laid-out children only, not every adapter item; a list with no
        // children gives "[]".
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString();
        }
        return Arrays.toString(names);
    }

    /** The view under view that shows text. */
    public static TextView text(View view, String text) {
        // Depth first; returns the first match, or null when no TextView under view has exactly
        // this text.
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

    /** The lock screen opened with the bundle and GlobalParameterUtils values of HomeFragment.gotoLockInfo. */
    public static LockInfoActivity home(int userId, String mac) {
        // A mac missing from the user's list leaves bean null, and the first getter fails.
        DeviceListBean bean = myLocks(userId).get(mac);
        Bundle bundle = new Bundle();
        bundle.putString("lockId", bean.getId() + "");
        bundle.putString("mac", bean.getMac());
        bundle.putString("name", bean.getName());
        bundle.putString("electricity", bean.getElectricity());
        // isAdmin goes in as an int and enterOpen as false; every other value is a String.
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
        // GlobalParameterUtils gets trimmed values, with the MAC also uppercased, while the bundle
        // keeps the raw strings. Because of trim(), a null MAC, password, key or device id in the
        // row fails here.
        GlobalParameterUtils.getInstance().setMac(bean.getMac().trim().toUpperCase());
        GlobalParameterUtils.getInstance().setPassword(bean.getLockPwd().trim());
        GlobalParameterUtils.getInstance().setKey(bean.getLockKey().trim());
        GlobalParameterUtils.getInstance().setType(bean.getType());
        GlobalParameterUtils.getInstance().setDeviceId(bean.getDeviceId().trim());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockInfoActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(LockInfoActivity.class, intent).setup().get();
    }

    /** The user's locks on the server, by MAC. */
    public static Map<String, DeviceListBean> myLocks(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        Object rows = WkqLibrary.getServerAPI().getDeviceList(params).toBlocking().first().getResult();
        Map<String, DeviceListBean> locks = new HashMap<>();
        // Rows are keyed by getMac exactly as returned, with no trim or case change, so callers
        // must pass the MAC in the server's form; a repeated MAC keeps the last row.
        for (DeviceListBean b : JSON.parseArray(JSON.toJSONString(rows), DeviceListBean.class)) {
            locks.put(b.getMac(), b);
        }
        return locks;
    }
}
