/*
 * Feeds lock replies and connection states to WLSAPI as BLEService broadcasts and checks which
 * listener callbacks fire. setUp registers a recording proxy as the listener and sets the lock
 * key; notify and state clear the record, broadcast one intent, run the main looper and return the
 * calls joined with ';'. The last test instead drives a scan, connect and token exchange with
 * StandInLock. tearDown resets the listener, the lock type and the connection so each test starts
 * from type 0.
 */
package com.bl.blelibrary;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.bl.blelibrary.inter.IBLEResponseListener;
import com.bl.blelibrary.utils.CMDUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.Robo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.lock.StandInLock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class WLSAPITest {
    /**
     * The same key seals the test frames and is set in GlobalParameterUtils, so WLSAPI can decrypt
     * them back.
     */
    private static final byte[] KEY = CMDUtils.hexString2Bytes("5C2E8A41F09D7B36E2A4C6081B3D5F79");
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        IBLEResponseListener listener = (IBLEResponseListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IBLEResponseListener.class}, (proxy, method, args) -> {
                    // Each call is kept as its name plus the deep string of its arguments, so a
                    // byte[] shows as [1, 2, 3, 4].
                    calls.add(method.getName() + (args == null ? "[]" : Arrays.deepToString(args)));
                    return null;
                });
        WLSAPI.addWLSCmdListener(Robolectric.buildActivity(Activity.class).get(), listener);
        GlobalParameterUtils.getInstance().setKey(KEY);
    }

    @After
    public void tearDown() {
        WLSAPI.clearWLSCmdListener();
        GlobalParameterUtils.getInstance().setType(0);
        BLEService.disconnect();
    }

    // 如 BLEService 收到一条通知或连接状态
    private String notify(byte[] frame) {
        calls.clear();
        WLSAPI.sendBroadcast(new Intent(BLEService.ACTION_DATA).putExtra(BLEService.EXTRA_DATA, frame));
        // The broadcast is handled on the paused main looper, so without running it no callback
        // would be recorded.
        Robo.later(0);
        return String.join(";", calls);
    }

    private String state(int state) {
        calls.clear();
        WLSAPI.sendBroadcast(new Intent(BLEService.ACTION_CONNECT_STATE).putExtra(BLEService.EXTRA_CONNECT_STATE, state));
        Robo.later(0);
        return String.join(";", calls);
    }

    private static byte[] sealed(String hex) {
        return CMDUtils.Encrypt(CMDUtils.hexString2Bytes(hex), KEY);
    }

    @Test
    public void connectionStatesReachTheirCallbacks() {
        // Each state code lands in one callback with the code as argument; -2 carries no argument
        // and 0 reaches no callback.
        assertEquals("wlsBleConnecting[2]", state(2));
        assertEquals("wlsBleConnectionSucceeded[7]", state(7));
        assertEquals("wlsBleConnectionFailed[11]", state(11));
        assertEquals("wlsCmdTimeOut[]", state(-2));
        assertEquals("", state(0));
    }

    @Test
    public void typeZeroRepliesAreDecryptedAndDispatched() {
        // Besides the callback, the reply's token and version are kept in GlobalParameterUtils;
        // exchangeInfo later appends that token to orders.
        assertEquals("wlsGetToken[[1, 2, 3, 4], 1.5]", notify(sealed("0602" + "0B" + "01020304" + "00" + "0105" + "5A0001000500")));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, GlobalParameterUtils.getInstance().getToken());
        assertEquals("1.5", GlobalParameterUtils.getInstance().getVersion());
        // The power byte 0x5A gives 90 with true, while 0x65 gives 101 with false.
        assertEquals("wlsGetPower[true, 90]", notify(sealed("0202015A000000000000000000000000")));
        assertEquals("wlsGetPower[false, 101]", notify(sealed("02020165000000000000000000000000")));
        assertEquals("wlsUnlock[false, 1]", notify(sealed("05020101000000000000000000000000")));
        // 卡号低字节在前
        assertEquals("wlsWriteCardResult[true, 0, 305419896, 305419896]", notify(sealed("FC820500785634120000000000000000")));
        assertEquals("wlsWriteCardResult[false, 3, -1, ]", notify(sealed("FC820201030000000000000000000000")));
        // 不足 16 字节的不理
        assertEquals("", notify(Arrays.copyOf(sealed("0202015A000000000000000000000000"), 15)));
    }

    @Test
    public void typeSevenRepliesArePlainOrSealedAfter7B() {
        // With type 7, a frame starting 7E is read as it is, and after a leading 7B byte the rest
        // is opened with the Encrypt2 cipher.
        GlobalParameterUtils.getInstance().setType(7);
        assertEquals("wlsUnlock[true, 0]", notify(CMDUtils.hexString2Bytes("7E000000000000000000000000000000")));
        byte[] card = CMDUtils.hexString2Bytes("7B" + CMDUtils.toHexString(CMDUtils.Encrypt2(CMDUtils.hexString2Bytes("00000200030212340000000000000000"), KEY)));
        assertEquals("wlsWriteCardResult[true, 2, 3, 1234]", notify(card));
    }

    // 一把类型 0 的锁：扫到、连上、取到令牌
    private static StandInLock connectedLock() {
        Robo.phone();
        StandInLock lock = StandInLock.install(RuntimeEnvironment.getApplication(), "E4A1B2C3D4F0", KEY, "123456");
        // A one-slot array lets the scan callback hand the found device out of the lambda.
        BluetoothDevice[] found = new BluetoothDevice[1];
        BluetoothAdapter.LeScanCallback scan = (device, rssi, record) -> found[0] = device;
        BluetoothAdapter.getDefaultAdapter().startLeScan(scan);
        Robo.waitFor(() -> found[0] != null);
        BluetoothAdapter.getDefaultAdapter().stopLeScan(scan);
        BLEService.connect(RuntimeEnvironment.getApplication(), found[0]);
        Robo.waitFor(BLEService::isConnected);
        // The helper returns only after the token reply has been stored, so tests start from a
        // lock that has exchanged its token.
        WLSAPI.GET_TOKEN(0);
        Robo.waitFor(() -> GlobalParameterUtils.getInstance().getToken() != null);
        return lock;
    }

    @Test
    public void pauseAndHighTorqueReachTheLock() {
        StandInLock lock = connectedLock();
        calls.clear();
        WLSAPI.PAUSE_UNLOCK();
        Robo.later(100);
        assertEquals("wlsPauseUnlock[true, 0]", String.join(";", calls));
        WLSAPI.SET_MOTOR_TORQUE(WLSAPI.MOTOR_TORQUE_MEDIUM);
        Robo.later(100);
        // Only a change between medium and high torque is checked, not the values themselves.
        int medium = lock.torque;
        WLSAPI.SET_MOTOR_TORQUE(WLSAPI.MOTOR_TORQUE_HIGH);
        Robo.later(100);
        assertNotEquals(medium, lock.torque);
    }
}
