/*
 * Keeps only an error code and text, unlike the SDK's location, which also carries address
 * details.
 */
package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location result: a Location with an error code (0 = a fix). */
public class AMapLocation extends Location {
    static final int ERROR_NO_FIX = 4;
    static final int ERROR_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
