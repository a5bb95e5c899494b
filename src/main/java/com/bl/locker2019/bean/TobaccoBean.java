package com.bl.locker2019.bean;

/**
 * One open/close record read from a tobacco lock tag.
 */
public class TobaccoBean {

    private String useTime;
    private String lockStatus;

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }
}
