package com.amap.api.location;

/**
 * Stand-in for AMap's client options. The stand-in client always gives one best fix per start,
 * which is what the callers set here, so the settings are accepted and need no storing.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }
}
