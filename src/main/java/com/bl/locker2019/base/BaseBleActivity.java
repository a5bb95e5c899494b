/*
 * Wires each Bluetooth-lock screen to the command library: onResume registers it as the command
 * listener and onPause removes it. A local receiver for connect-state broadcasts lives from
 * onCreate to onDestroy. The scan callback connects to the device whose address matches the stored
 * MAC; after connecting, types other than 6 and 7 request a token. getConnectStatus treats those
 * types as connected only once that token is held. Failures and timeouts close loadDialog, and
 * undefined feedback for the open-log commands is decoded into wlsReadLogStart and
 * wlsReadLogProgress calls.
 */
package com.bl.locker2019.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.inter.IBLEResponseListener;
import com.bl.blelibrary.utils.BLEUtils;
import com.bl.blelibrary.utils.ConvertUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.Arrays;

/**
 * Base of the screens that talk to the Bluetooth lock. It receives the lock's replies while it is in
 * front (resumed), so a screen underneath does not act on replies meant for another; it connects
 * to the lock of GlobalParameterUtils' MAC when a scan started with BLEUtils.startLeScan(this, this)
 * finds it, and gives every reply a default that does nothing unless noted.
 */
public abstract class BaseBleActivity<P extends BasePresenter> extends BaseActivity<P>
        implements IBLEResponseListener, BluetoothAdapter.LeScanCallback {

    /**
     * Set by subclasses; closed and cleared here when a connection fails or a command times out.
     */
    public Dialog loadDialog;
    /**
     * True only between onResume and onPause.
     */
    protected boolean showing;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connect-state broadcast reaches the hook, whatever the state in it.
            onLockStatusChange(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life, so state changes still arrive while paused,
        // unlike command replies.
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter(BLEService.ACTION_CONNECT_STATE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        WLSAPI.addWLSCmdListener(this, this);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, the reverse of onResume, which sets them after super.
        showing = false;
        WLSAPI.removeWLSCmdListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    /**
     * Type 0 counts as connected once the lock has given its token (BLEUtils.setGetToken).
     */
    public boolean getConnectStatus() {
        int type = GlobalParameterUtils.getInstance().getType();
        // Types 6 and 7 need only the link; other types also need the token, e.g. type 0 with a
        // live link but no token yet gives false.
        return BLEService.isConnected() && (type == 6 || type == 7 || BLEUtils.isGetToken());
    }

    public boolean isNetworkAvailable(Context context) {
        // Looks only at the active network; null means there is none.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 与锁的连接断开，需重新连接
    protected void onDeviceReconnect() {
        ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
    }

    // 每次连接状态广播（BLEService.EXTRA_CONNECT_STATE）
    protected void onLockStatusChange(Intent intent) {
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String mac = GlobalParameterUtils.getInstance().getMac();
        // Colons are stripped and case ignored on both sides, so a stored MAC written with or
        // without colons, in either case, matches the scanned address.
        if (device == null || mac == null || !device.getAddress().replace(":", "").equalsIgnoreCase(mac.replace(":", ""))) {
            return;
        }
        // Scanning stops before connecting, so later results for the same device do not start a
        // second connect.
        BLEUtils.stopLeScan(this);
        BLEService.connect(getApplicationContext(), device);
    }

    @Override
    public void wlsBleConnecting(int state) {
    }

    // 类型0连上后先取令牌
    @Override
    public void wlsBleConnectionSucceeded(int state) {
        int type = GlobalParameterUtils.getInstance().getType();
        // Types 6 and 7 skip the token step, which is why getConnectStatus accepts them without
        // one.
        if (type != 6 && type != 7) {
            WLSAPI.GET_TOKEN(200);
        }
    }

    @Override
    public void wlsBleConnectionFailed(int code) {
        // Any running scan is stopped and the load dialog closed on every failure; only a plain
        // disconnect leads to the reconnect prompt, and other codes stay silent.
        BLEUtils.stopLeScan(this);
        dismissLoadDialog();
        if (code == BLEService.STATE_DISCONNECTED) {
            onDeviceReconnect();
        }
    }

    @Override
    public void wlsCmdTimeOut() {
        dismissLoadDialog();
    }

    private void dismissLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    // 锁内开锁记录（ReadOpenLogTxOrder 的回复）
    @Override
    public void wlsUndefinedFeedback(String cmd, byte[] data) {
        // Only the two open-log reply codes are decoded; any other command code is ignored.
        switch (cmd) {
            case "0A02":
                // Bytes 3 and 4 hold the record count as a two-byte integer.
                wlsReadLogStart(ConvertUtils.twoBytesToInteger(new byte[]{data[3], data[4]}));
                break;
            case "0A03":
                // Bytes 3 to 4 give the record id, 5 the type, 6 the state, 7 to 10 a four-byte
                // time in seconds multiplied by 1000 to reach milliseconds, and 11 to 14 the hid,
                // so data needs at least 15 bytes.
                wlsReadLogProgress(ConvertUtils.twoBytesToInteger(new byte[]{data[3], data[4]}), data[5], data[6],
                        ConvertUtils.fourBytesToLong(Arrays.copyOfRange(data, 7, 11)) * 1000, Arrays.copyOfRange(data, 11, 15));
                break;
        }
    }

    // 开始同步，num 为记录条数
    public void wlsReadLogStart(int num) {
    }

    // 一条记录，date 为毫秒
    public void wlsReadLogProgress(int id, int type, int state, long date, byte[] hid) {
    }

    /**
     * This and every reply method after it do nothing by default; subclasses override only the
     * replies to commands they send.
     */
    @Override
    public void wlsGetToken(byte[] token, String firmwareVersion) {
    }

    @Override
    public void wlsGetPower(boolean success, int power) {
    }

    @Override
    public void wlsUnlock(boolean success, int code) {
    }

    @Override
    public void wlsLock(boolean success, int code) {
    }

    @Override
    public void wlsKeyResult(boolean success, byte code) {
    }

    @Override
    public void wlsResetDevice(boolean success, int code) {
    }

    @Override
    public void wlsQueryFingerprint(int number) {
    }

    @Override
    public void wlsRegisterFingerprintStatus(boolean success, int status) {
    }

    @Override
    public void wlsRegisterFingerprint(boolean success, int progress, int status) {
    }

    @Override
    public void wlsRegisterFingerprintSuccess(boolean success, int code, int fingerprintId) {
    }

    @Override
    public void wlsResetFingerprint(boolean success, int code) {
    }

    @Override
    public void wlsDeleteFingerprint(boolean success, int code) {
    }

    @Override
    public void wlsFingerprintCheck(boolean success, int code) {
    }

    @Override
    public void wlsFingerprintUnlock(boolean success, int code, int fingerprintId) {
    }

    @Override
    public void wlsFingerprintMode(boolean success, int mode) {
    }

    @Override
    public void wlsSetTime(boolean success, int code) {
    }

    @Override
    public void wlsSetKeyPassword(boolean success, int code) {
    }

    @Override
    public void wlsChangePassword(boolean success, int code) {
    }

    @Override
    public void wlsDeletePassword(boolean success, int code) {
    }

    @Override
    public void wlsSetWifiName(boolean success, int code) {
    }

    @Override
    public void wlsSetWifiPassword(boolean success, int code) {
    }

    @Override
    public void wlsWifiStatus(boolean success, int code) {
    }

    @Override
    public void wlsWriteCardMode(boolean success, int code) {
    }

    @Override
    public void wlsWriteCardResult(boolean success, int code, int cardNumber, String cardId) {
    }

    @Override
    public void wlsUpdateLockDoorInfo(boolean success, int code) {
    }

    @Override
    public void wlsDeleteCardById(boolean success, int code) {
    }

    @Override
    public void wlsResetCloseLock(boolean success, int code) {
    }

    @Override
    public void wlsSetOpenDirection(boolean success, int code) {
    }

    @Override
    public void wlsSetMotorTorque(boolean success, int code) {
    }

    @Override
    public void wlsSetLockDelay(boolean success, int code) {
    }

    @Override
    public void wlsPauseUnlock(boolean success, int code) {
    }

    @Override
    public void wlsGetLockStatus(int status) {
    }

    @Override
    public void wlsAddPasswordGroup(boolean success, int group) {
    }

    @Override
    public void wlsDeletePasswordGroup(boolean success, byte group) {
    }

    @Override
    public void wlsCleanPasswordGroup(boolean success, byte code) {
    }

    @Override
    public void wlsSetNormalMode(boolean success, int code) {
    }

    @Override
    public void wlsQueryNormalMode(int mode) {
    }
}
