/*
 * Drives LockInfoActivity under Robolectric against the seeded lock from StandInLock and the
 * server API reached through WkqLibrary. The checks are that taps on the lock screen reach the
 * lock over Bluetooth or reach the server. Each test calls signIn first, which seeds the lock for
 * MAC and keeps it in the lock field, then builds the screen with LockScreens.home. The helpers
 * logs, count and myLocks read server state back as the signed-in user. Every wait goes through
 * until, which advances the main looper in 100 ms steps. tearDown drops the connection and command
 * listeners so the next test starts without them.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.wifi.LockWifiActivity;
import com.bl.locker2019.activity.log.LocalLockLogFragment;
import com.bl.locker2019.activity.log.LockLogFragment;
import com.bl.locker2019.activity.log.LogActivity;
import com.bl.locker2019.activity.log.ShareLogFragment;
import com.bl.locker2019.activity.log.WarnLogFragment;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.UserBean;
import com.bl.locker2019.view.LaybelLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.valtalia.library.WkqLibrary;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.lock.StandInLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockInfoActivityTest {

    /**
     * Most tests open the lock with this MAC; logs and count query it on the server by its id 2.
     */
    private static final String MAC = "E4A1B2C3D402";
    /**
     * user and lock are set by signIn and are null until it runs, so every helper below needs a
     * signIn first.
     */
    private UserBean user;
    private StandInLock lock;

    @After
    public void tearDown() {
        // Runs after every test, so a connection made by connect does not carry over into the next
        // one.
        BLEService.disconnect();
        // 监听挂在 LocalBroadcastManager 的单例上，留到下个测试
        WLSAPI.clearWLSCmdListener();
    }

    /**
     * Signs in as the given account and opens the lock screen for MAC.
     */
    private LockInfoActivity open(String account, String password) {
        signIn(account, password);
        return open(MAC);
    }

    private void signIn(String account, String password) {
        Robo.phone();
        user = Robo.signIn(account, password);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // installSeed returns the seeded locks keyed by MAC. This one is kept so tests can read
        // its open flag, log, modes and Wi-Fi fields after commands reach it.
        lock = StandInLock.installSeed(RuntimeEnvironment.getApplication()).get(MAC);
    }

    private LockInfoActivity open(String mac) {
        // The screen is built from the user's server device row for mac, so mac must already be
        // bound to the user or home finds no row.
        return LockScreens.home(user.getId(), mac);
    }

    private Map<String, DeviceListBean> myLocks() {
        return LockScreens.myLocks(user.getId());
    }

    // 服务端该锁的开锁记录，新的在前
    private List<Map> logs() {
        // Fetched synchronously with toBlocking().first(), then round-tripped through fastjson so
        // each row becomes a plain Map. That is why status and useType compare against Integer
        // values.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getId());
        params.put("lockId", "2");
        return JSON.parseArray(JSON.toJSONString(WkqLibrary.getServerAPI().getUseLockLog(params).toBlocking().first().getResult()), Map.class);
    }

    // 让主线程的时钟走，直到 done（锁的广播与指令的延时都在主线程上）
    private static void until(BooleanSupplier done) {
        // Gives up after 10 s of real time. Each pass advances the looper 100 ms, then sleeps 10
        // ms of real time. The final assert checks done once more, so a condition met on the last
        // pass still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Robo.later(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    // 点开锁：连上锁并开锁
    private void connect(LockInfoActivity info) {
        // The open button both connects and unlocks; the wait needs the lock opened and the
        // activity reporting connected.
        info.findViewById(R.id.tv_open_lock).performClick();
        until(() -> lock.open && info.getConnectStatus());
    }

    private static void tap(View view, String text) {
        // Clicks every TextView under view whose text equals text, depth first, not just the first
        // match; used to press dialog buttons by their label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tap(((ViewGroup) view).getChildAt(i), text);
        }
    }

    // 服务端 path 的回复条数（以本人身份）
    private int count(String path) {
        // Unlike logs, lockId goes in as the number 2, with type 1. "warn" asks getWarnLog and any
        // other path asks requestAuthList; the size of the parsed answer is returned.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getId());
        params.put("lockId", 2);
        params.put("type", 1);
        return JSON.parseArray(JSON.toJSONString((path.equals("warn") ? WkqLibrary.getServerAPI().getWarnLog(params)
                : WkqLibrary.getServerAPI().requestAuthList(params)).toBlocking().first().getResult())).size();
    }

    /**
     * Returns the first fragment of class cls hosted by the log screen, or null when that tab was
     * never added, which friendsHistoryHasNoWarnTab checks.
     */
    private static <F extends Fragment> F page(LogActivity log, Class<F> cls) {
        for (Fragment f : log.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment page) {
        // Each log tab shows its rows in R.id.ry_view; getView() is null until the fragment's view
        // has been created.
        return page.getView().findViewById(R.id.ry_view);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shakeUnlocksOnlyWhenTheToggleIsOn() throws InterruptedException {
        // The accelerometer is added to the shadow SensorManager before the screen opens, so it
        // already exists when the screen asks for one.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        LockInfoActivity info = open("13800138000", "abc123");
        // Baseline count of server logs; the accepted shake must add exactly one.
        int before = logs().size();
        // Large x and y values with gravity on z; each run builds a new event with a fresh
        // timestamp.
        Runnable shake = () -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(System.nanoTime()).setValues(new float[]{30f, 20f, 9.8f}).build());

        // With the toggle still off, a shake plus 2 s of looper time must not even connect.
        shake.run();
        Robo.later(2000);
        assertFalse(BLEService.isConnected());

        CheckBox toggle = info.findViewById(R.id.chk_sensor);
        // Turns shake-to-unlock on. The real 1.1 s sleep keeps the next shake from being dropped
        // as too soon after the first.
        toggle.performClick();
        Thread.sleep(1100);// 摇一摇间隔按真实时间
        shake.run();
        until(() -> lock.open);
        until(() -> logs().size() == before + 1);
        // Rows come newest first, and status 1 marks a successful open.
        assertEquals(1, logs().get(0).get("status"));
        // 开关按锁保存，再进页面仍是开
        info.finish();
        // A fresh screen for the same lock must read the toggle back as checked.
        assertTrue(((CheckBox) open("13800138000", "abc123").findViewById(R.id.chk_sensor)).isChecked());
    }

    @Test
    public void closeOverBluetoothAndRemoteOpenOverTheServer() {
        LockInfoActivity info = open("13800138000", "abc123");
        connect(info);
        // The open made by connect must be uploaded before the close is counted; the test expects
        // 3 rows at that point.
        until(() -> logs().size() == 3);

        // The close goes to the lock: its open flag drops and a fourth log arrives with status 0.
        info.findViewById(R.id.layout_type_close).performClick();
        until(() -> !lock.open && logs().size() == 4);
        assertEquals(0, logs().get(0).get("status"));

        // The remote open goes through the server. Its toast carries the barcode, and the newest
        // log has status 1 and useType 3.
        info.findViewById(R.id.layout_remote).performClick();
        until(() -> "LK20190002 远程开锁成功".equals(toast()));
        Map newest = logs().get(0);
        assertEquals(1, newest.get("status"));
        assertEquals(3, newest.get("useType"));
    }

    @Test
    public void renameRefusesEmptyAndLongNamesThenUnbind() {
        LockInfoActivity info = open("13800138000", "abc123");
        // names and toasts pair by index: a blank name, a 13-character name over the 10 limit,
        // then a valid name.
        String[] names = {" ", "一二三四五六七八九十一二三", "前门"};
        String[] toasts = {"名称不能为空", "名称不能超过10个字", "修改成功"};
        for (int i = 0; i < names.length; i++) {
            info.findViewById(R.id.layout_type_rename).performClick();
            // Each rename opens a new dialog, so its decor view is fetched inside the loop.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.etName)).setText(names[i]);
            tap(dialog, "确定");
            // The value is copied out of the array because the lambda needs an effectively final
            // variable.
            String expected = toasts[i];
            until(() -> expected.equals(toast()));
        }
        // Only the valid name reaches the server.
        assertEquals("前门", myLocks().get(MAC).getName());

        info.findViewById(R.id.layout_type_unbind).performClick();
        // Confirms the unbind dialog with its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // unbind also restores the name: either answer may come last, so its toast may be the later one
        until(() -> ShadowToast.showedToast("解绑成功"));
        // Unbinding finishes the screen and removes the lock from the user's server list.
        assertTrue(info.isFinishing());
        assertNull(myLocks().get(MAC));
    }

    @Test
    public void lockTakenBackByItsOwnerClosesTheFriendsScreen() {
        // Signed in as the friend. The server call revokes user 10002's grant on lock 2 on behalf
        // of user 10001.
        LockInfoActivity info = open("lisi@example.com", "lisi2019");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10001);
        params.put("friendId", "10002");
        params.put("lockId", 2);
        WkqLibrary.getServerAPI().unAuthLock(params).toBlocking().first();

        // The server change is followed by the broadcast the screen is expected to answer by
        // finishing, with a toast ending in 已被好友删除.
        info.sendBroadcast(new Intent("com.nokelock.y.utils.config.UNAUTH_LOCK"));
        until(info::isFinishing);
        assertTrue(toast().endsWith("已被好友删除"));
    }

    @Test
    public void settingsSwitchesGoToTheLock() {
        LockInfoActivity info = open("13800138000", "abc123");
        // The bottom bar of a lock that allows remote opening must hold the remote button exactly
        // once.
        LaybelLayout buttons = info.findViewById(R.id.layout_type);
        int remote = 0;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            remote += buttons.getChildAt(i).getId() == R.id.layout_remote ? 1 : 0;
        }
        assertEquals(1, remote);
        connect(info);

        info.findViewById(R.id.layout_setting).performClick();
        // Robo.follow picks up the settings screen started from info.
        LockSettingActivity setting = Robo.follow(info, LockSettingActivity.class);
        SwitchButton normally = setting.findViewById(R.id.sb_normally);
        // Toggling normally-open must set the lock's normalMode to 1, and the server submit must
        // toast 提交成功.
        normally.performClick();
        until(() -> lock.normalMode == 1 && "提交成功".equals(toast()));
        ((SwitchButton) setting.findViewById(R.id.sb_open_mode)).performClick();
        until(() -> lock.fingerprintMode == 1);

        // 再进设置页，常开开关读自锁
        setting.finish();
        // A fresh settings screen is built from the same intent. until is needed because the
        // switch is only checked once the lock's answer arrives.
        SwitchButton reopened = Robolectric.buildActivity(LockSettingActivity.class, setting.getIntent()).setup().get()
                .findViewById(R.id.sb_normally);
        until(reopened::isChecked);
    }

    @Test
    public void wifiNameAndPasswordGoToTheLock() {
        LockInfoActivity info = open("13800138000", "abc123");
        // 底部栏不放 Wi-Fi 按钮，按其编号走 click
        View wifi = new View(info);
        wifi.setId(R.id.layout_type_wifi);
        info.click(wifi);
        // Before connecting, the Wi-Fi action must refuse with a toast instead of opening its
        // page.
        assertEquals("蓝牙未连接，请先连接", toast());
        connect(info);

        // Once connected, the same id opens LockWifiActivity. Confirming must write both values
        // into the lock and finish the page.
        info.click(wifi);
        LockWifiActivity page = Robo.follow(info, LockWifiActivity.class);
        ((EditText) page.findViewById(R.id.et_ssid)).setText("home-5G");
        ((EditText) page.findViewById(R.id.et_password)).setText("pass1234");
        page.findViewById(R.id.btn_ok).performClick();
        until(page::isFinishing);
        assertEquals("home-5G", lock.wifiName);
        assertEquals("pass1234", lock.wifiPassword);
    }

    // 打开使用记录（锁页退到后台），本地页读完锁内记录；锁内记录不再上传
    private LogActivity history(LockInfoActivity info) {
        info.findViewById(R.id.layout_type_usage_history).performClick();
        // Pausing info right after the tap gives the lock screen the background state it would
        // have when the log screen starts over it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(info);
        LogActivity log = Robo.follow(info, LogActivity.class);
        RecyclerView local = list(page(log, LocalLockLogFragment.class));
        until(() -> local.getAdapter().getItemCount() == lock.log.size());
        Robo.later(1000);
        // 3 is the count after one open by connect, so this helper only holds when no other server
        // log was added before it.
        assertEquals(3, logs().size());
        return log;
    }

    @Test
    public void usageHistoryListsCloudShareWarnAndLockLogs() {
        LockInfoActivity info = open("13800138000", "abc123");
        connect(info);
        until(() -> logs().size() == 3);
        // The history is opened twice, with info resumed between, so a second visit must list the
        // lock's log again without uploading it.
        history(info).finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        LogActivity log = history(info);

        // The share and warn tabs must hold as many rows as the server's auth list and warn log
        // return for this user.
        until(() -> list(page(log, ShareLogFragment.class)).getAdapter().getItemCount() == count("share"));
        until(() -> list(page(log, WarnLogFragment.class)).getAdapter().getItemCount() == count("warn"));
        LockLogFragment cloudPage = page(log, LockLogFragment.class);
        // onRefresh reloads the cloud tab. The tab button's title carries the server count; with 3
        // rows it reads 开锁记录(3).
        cloudPage.onRefresh();
        until(() -> ("开锁记录(" + logs().size() + ")").equals(((TextView) log.findViewById(R.id.bt_lock_log)).getText().toString()));
        RecyclerView cloud = list(cloudPage);
        assertEquals(logs().size(), cloud.getAdapter().getItemCount());

        // 新的在前：刚开的锁没有位置，最早一条（种子）有
        cloud.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("该记录没有位置信息", toast());
        cloud.findViewHolderForAdapterPosition(logs().size() - 1).itemView.performClick();
        Intent map = shadowOf(log).getNextStartedActivity();
        assertEquals(BaseH5Activity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("url").contains("lat=22.5405&lng=113.9432"));
    }

    @Test
    public void usageHistoryKeepsItsLockWhenRecreated() {
        LockInfoActivity info = open("13800138000", "abc123");
        connect(info);
        // 管理员打开使用记录，随后旋转屏幕：页面由系统重建
        Intent history = new Intent(info, LogActivity.class).putExtra("lockId", "2").putExtra("isAdmin", 0);
        // Built directly from an intent with lockId "2" and isAdmin 0. recreate() rebuilds the
        // screen, so every tab below must still load lock 2's data afterwards.
        LogActivity log = Robolectric.buildActivity(LogActivity.class, history).setup().recreate().get();
        until(() -> list(page(log, ShareLogFragment.class)).getAdapter().getItemCount() == count("share"));
        until(() -> list(page(log, WarnLogFragment.class)).getAdapter().getItemCount() == count("warn"));
        until(() -> list(page(log, LocalLockLogFragment.class)).getAdapter().getItemCount() == lock.log.size());
        page(log, LockLogFragment.class).onRefresh();
        until(() -> list(page(log, LockLogFragment.class)).getAdapter().getItemCount() == logs().size());
    }

    @Test
    public void friendsHistoryHasNoWarnTab() {
        LockInfoActivity info = open("lisi@example.com", "lisi2019");
        info.findViewById(R.id.layout_type_usage_history).performClick();
        LogActivity log = Robo.follow(info, LogActivity.class);
        // For the friend, the warn tab's button is hidden and no WarnLogFragment exists at all.
        assertEquals(View.GONE, log.findViewById(R.id.bt_alert_log).getVisibility());
        assertNull(page(log, WarnLogFragment.class));
        ((ViewPager) log.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Paging to index 2 must check the local-log radio button.
        assertEquals(R.id.bt_local_log, ((RadioGroup) log.findViewById(R.id.rdg_log)).getCheckedRadioButtonId());
    }

    @Test
    public void syncReadsTheLocksLogAndFactoryResetNeedsTheAdminPassword() {
        LockInfoActivity info = open("13800138000", "abc123");
        connect(info);
        until(() -> logs().size() == 3);
        // 底部栏不放这两个按钮，按其编号走 click
        View sync = new View(info);
        sync.setId(R.id.layout_type_synchronize);
        info.click(sync);
        // Sync reads the lock's log and uploads it: one new server row with useType 5.
        until(() -> "同步成功".equals(toast()) && logs().size() == 4);
        assertEquals(5, logs().get(0).get("useType"));

        View reset = new View(info);
        reset.setId(R.id.layout_type_reset);
        // The reset dialog is tried with 000000, then with 246810.
        for (String password : new String[]{"000000", "246810"}) {
            info.click(reset);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.etName1)).setText(password);
            tap(dialog, "确定");
        }
        // Checked right after the loop, so the toast is still the one from the first, rejected
        // try.
        assertEquals("密码错误，请重新输入", toast());
        // The second try uses the lock's password, so the reset empties the lock's fingerprints
        // and log and unbinds it from the user.
        until(() -> lock.fingerprints.isEmpty() && lock.log.isEmpty() && myLocks().get(MAC) == null);
    }

    @Test
    public void reminderShowsOnTheFirstVisitOnly() {
        signIn("13800138000", "abc123");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getId());
        params.put("lockId", 8);
        // Binds lock 8 to this user on the server, so home finds a device row for E4A1B2C3D408.
        WkqLibrary.getServerAPI().bindDevice(params).toBlocking().first();
        // 提醒弹窗的“我知道了”
        Supplier<View> reminder = () -> {
            // Searches every window's view tree, so a button in a dialog or popup is found too;
            // returns null when no shown button exists.
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                View button = window.findViewById(R.id.btn_i_know);
                if (button != null && button.isShown()) {
                    return button;
                }
            }
            return null;
        };

        LockInfoActivity info = open("E4A1B2C3D408");
        until(() -> reminder.get() != null);
        reminder.get().performClick();
        // After the click and 600 ms the reminder must be gone, and a second visit must not show
        // it within 1 s.
        Robo.later(600);
        assertNull(reminder.get());
        info.finish();
        open("E4A1B2C3D408");
        Robo.later(1000);
        assertNull(reminder.get());
    }
}
