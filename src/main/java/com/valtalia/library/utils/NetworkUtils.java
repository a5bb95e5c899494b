package com.valtalia.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetworkUtils {

    /** 无网络 */
    private static final int NETWORK_NONE = -1;

    /**
     * The ConnectivityManager type of the connected network (TYPE_MOBILE, TYPE_WIFI, ...), or
     * NETWORK_NONE.
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : NETWORK_NONE;
    }
}
