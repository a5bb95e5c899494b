/*
 * Static entry point that holds the application context and a LocalBroadcastManager set up by
 * init. init must run before getContext or sendBroadcast, and it routes decrypted BLE data into
 * IOTUtils.parse.
 */
package com.bl.nokeiotlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.utils.CMDUtils;
import com.bl.nokeiotlibrary.constant.Constant;
import com.bl.nokeiotlibrary.http.BaseSubscriber;
import com.bl.nokeiotlibrary.utils.ToastUtils;

public class NokeLibrary {
    private static Context mContext;

    private static LocalBroadcastManager localBroadcastManager;

    public static Context getContext() {
        // Before init, this prints a stack trace and returns null instead of throwing.
        if (mContext != null) return mContext;
        try {
            throw new Exception("WkqLibrary need to initialize");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static void init(Context context){
        mContext=context;
        ToastUtils.init(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Each call to init registers another receiver, so calling it twice parses every decrypted
        // packet twice. The bytes arrive as BLEService.EXTRA_DATA and are turned into a hex string
        // before parsing.
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] data = intent.getByteArrayExtra(BLEService.EXTRA_DATA);
                String strData = CMDUtils.toHexString(data);
                IOTUtils.parse(strData);
            }
        }, new IntentFilter(BLEService.ACTION_DECRYPT));
    }

    public static void setHttpErrorListener(BaseSubscriber.OnHttpErrorListener errorListener){
        // Stored in a static field, so the listener applies to every BaseSubscriber.
        BaseSubscriber.onHttpErrorListener=errorListener;
    }

    public static void setDebug(boolean isShowLog){
        Constant.isShowLog=isShowLog;
    }

    public static void sendBroadcast(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }

}
