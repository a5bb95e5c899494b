package com.bl.blelibrary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bl.blelibrary.utils.BLEUtils;
import com.bl.blelibrary.utils.CMDUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.blelibrary.utils.Logger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT connection to the lock. connect() finds the lock's service, enables notifications on
 * NOTIFY_UUID and then reports state 7; sendCmd writes frames to WRITE_UUID in packets of at most
 * 20 bytes, one write at a time. Every notification goes out as ACTION_DATA (for type 7 also as
 * ACTION_DECRYPT, which NokeLibrary hands to IOTUtils), states as ACTION_CONNECT_STATE, all through
 * WLSAPI's LocalBroadcastManager. A command with no notification within CMD_TIMEOUT ms reports -2.
 */
public class BLEService {
    private static final String TAG = "BLEService";

    public static final UUID SERVICE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final String ACTION_DATA = "com.nokelock.y.ble_data";
    public static final String ACTION_DECRYPT = "com.nokelock.y.ble_data_to_decrypt";
    public static final String EXTRA_DATA = "com.nokelock.y.ble_data_byte";
    public static final String ACTION_CONNECT_STATE = "com.nokelock.y.ble_connect_state_change";
    public static final String EXTRA_CONNECT_STATE = "com.nokelock.y.ble_connect_state";

    public static final int STATE_CONNECTING = 1;// 开始连接
    public static final int STATE_DISCOVERING = 2;// 已连上，查找服务
    public static final int STATE_ENABLING = 3;// 打开通知
    public static final int STATE_CONNECTED = 7;// 可收发指令
    public static final int STATE_DISCONNECTED = 8;// 连接断开或失败
    public static final int STATE_NO_SERVICE = 9;// 没有锁的服务
    public static final int STATE_NOTIFY_FAILED = 10;// 通知打开失败
    public static final int STATE_CMD_TIMEOUT = -2;// 指令超时

    private static final int PACKET_SIZE = 20;
    private static final long CMD_TIMEOUT = 10 * 1000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final LinkedList<byte[]> packets = new LinkedList<>();
    private static Callback callback;
    private static BluetoothGatt gatt;
    private static BluetoothGattCharacteristic writeCharacteristic;
    private static boolean connected;
    private static boolean writing;

    private static final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            state(STATE_CMD_TIMEOUT);
        }
    };

    public static synchronized void connect(Context context, BluetoothDevice device) {
        close();
        Callback cb = new Callback();
        callback = cb;
        state(STATE_CONNECTING);
        BluetoothGatt g = device.connectGatt(context, false, cb);
        // The callbacks may already have failed and closed the attempt.
        if (callback == cb) {
            gatt = g;
        }
    }

    // 主动断开，不发状态
    public static synchronized void disconnect() {
        close();
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static synchronized void sendCmd(Context context, byte[] frame) {
        Logger.show(TAG, "====写入=== " + CMDUtils.toHexString(frame));
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, CMD_TIMEOUT);
        if (!connected) {
            Logger.show(TAG, "未连接，指令未发送");
            return;
        }
        for (int i = 0; i < frame.length; i += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + PACKET_SIZE)));
        }
        writeNext();
    }

    // A write may complete inside writeCharacteristic, which then calls this again.
    private static synchronized void writeNext() {
        while (!writing && !packets.isEmpty() && gatt != null) {
            writing = true;
            writeCharacteristic.setValue(packets.poll());
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                writing = false;
            }
        }
    }

    private static synchronized void close() {
        callback = null;
        connected = false;
        writing = false;
        packets.clear();
        handler.removeCallbacks(timeout);
        BLEUtils.setGetToken(false);
        GlobalParameterUtils.getInstance().setToken(null);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private static synchronized void fail(int state) {
        close();
        state(state);
    }

    private static void state(int state) {
        Logger.show(TAG, "====连接状态=== " + state);
        WLSAPI.sendBroadcast(new Intent(ACTION_CONNECT_STATE).putExtra(EXTRA_CONNECT_STATE, state));
    }

    private static void received(byte[] value) {
        handler.removeCallbacks(timeout);
        WLSAPI.sendBroadcast(new Intent(ACTION_DATA).putExtra(EXTRA_DATA, value));
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            WLSAPI.sendBroadcast(new Intent(ACTION_DECRYPT).putExtra(EXTRA_DATA, value));
        }
    }

    /**
     * Events of a connection that was closed or replaced are dropped.
     */
    private static class Callback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (BLEService.class) {
                if (this != callback) {
                    return;
                }
                gatt = g;
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    state(STATE_DISCOVERING);
                    if (!g.discoverServices()) {
                        fail(STATE_NO_SERVICE);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    fail(STATE_DISCONNECTED);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (BLEService.class) {
                if (this != callback) {
                    return;
                }
                BluetoothGattService service = g.getService(SERVICE_UUID);
                BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
                writeCharacteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
                if (status != BluetoothGatt.GATT_SUCCESS || notify == null || writeCharacteristic == null) {
                    fail(STATE_NO_SERVICE);
                    return;
                }
                if (!g.setCharacteristicNotification(notify, true)) {
                    fail(STATE_NOTIFY_FAILED);
                    return;
                }
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                if (descriptor == null) {
                    ready();
                    return;
                }
                state(STATE_ENABLING);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!g.writeDescriptor(descriptor)) {
                    fail(STATE_NOTIFY_FAILED);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            synchronized (BLEService.class) {
                if (this != callback) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ready();
                } else {
                    fail(STATE_NOTIFY_FAILED);
                }
            }
        }

        private void ready() {
            connected = true;
            state(STATE_CONNECTED);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BLEService.class) {
                if (this != callback) {
                    return;
                }
                writing = false;
                writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (this == callback && NOTIFY_UUID.equals(characteristic.getUuid())) {
                Logger.show(TAG, "====通知=== " + CMDUtils.toHexString(value));
                received(value.clone());
            }
        }
    }
}
