/*
 * Checks whether the system location service is switched on, and opens the system location
 * settings screen so the user can change it.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 系统定位服务
 */
public class LocationServiceUtils {

    /**
     * GPS 或网络定位任一打开即为已打开
     */
    public static boolean isOpenLocService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager reads as off; otherwise either the GPS or the network provider
        // being enabled counts as on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void gotoLocServiceSettings(Activity activity) {
        // Started without a request code, so no result is delivered; query isOpenLocService again
        // to see the new state.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
