package com.bl.locker2019;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.UserBean;
import com.valtalia.library.WkqLibrary;
import com.valtalia.library.constant.Constant;
import com.valtalia.library.utils.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the paused main looper while the app's IO threads talk to the stand-ins. */
public final class Robo {
    private Robo() {
    }

    /** The phone the app runs on: Bluetooth LE, switched on. */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The server stand-in, started once and put back to its seed. */
    public static void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Signs in on the server stand-in and keeps what the login screen keeps (token, user id, the
     * user's row), so that a screen can be opened as a signed-in user would open it.
     */
    public static UserBean signIn(String account, String password) {
        server();
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        JSONObject login = (JSONObject) JSON.toJSON(WkqLibrary.getServerAPI().loginByPassword(params).toBlocking().first().getResult());
        PreferencesUtils.putString(Constant.TOKEN, login.getString("token"));
        PreferencesUtils.putInt(Constant.USERID, login.getIntValue("userId"));
        params.clear();
        params.put("userId", login.getIntValue("userId"));
        UserBean user = JSON.parseObject(JSON.toJSONString(WkqLibrary.getServerAPI().getInfo(params).toBlocking().first().getResult()), UserBean.class);
        App.getInstance().getDaoSession().getUserBeanDao().insert(user);
        return user;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on by ms, running what falls due. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the view showing exactly text in the dialog shown last. */
    public static void tap(String text) {
        later(0);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
    }

    /** The activity that from started last, checked to be of cls, created and resumed. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // a screen's permission request goes to the system's dialog, not to the app
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
