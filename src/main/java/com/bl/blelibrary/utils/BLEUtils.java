package com.bl.blelibrary.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.bl.blelibrary.BLEService;

import java.util.HashMap;
import java.util.Map;

/**
 * Scans per screen (one LeScanCallback per context) and ends the lock connection. The token flag
 * tells a type-0 connection that has its token from one that has not yet.
 */
public class BLEUtils {
    private static final Map<Context, BluetoothAdapter.LeScanCallback> scans = new HashMap<>();
    private static boolean getToken;

    public static void startLeScan(Context context, BluetoothAdapter.LeScanCallback callback) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null) {
            return;
        }
        stopLeScan(context);
        scans.put(context, callback);
        adapter.startLeScan(callback);
    }

    public static void stopLeScan(Context context) {
        BluetoothAdapter.LeScanCallback callback = scans.remove(context);
        if (callback != null) {
            ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().stopLeScan(callback);
        }
    }

    public static void disconnectBLE(Context context) {
        BLEService.disconnect();
    }

    public static void setGetToken(boolean getToken) {
        BLEUtils.getToken = getToken;
    }

    public static boolean isGetToken() {
        return getToken;
    }
}
