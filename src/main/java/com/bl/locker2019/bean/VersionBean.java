package com.bl.locker2019.bean;

/**
 * A newer app version: must 0 means optional, anything else forced.
 */
public class VersionBean {

    private String version;
    private int must;
    private String desc;
    private String url;

    public String getVersion() {
        return version;
    }

    public int getMust() {
        return must;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
