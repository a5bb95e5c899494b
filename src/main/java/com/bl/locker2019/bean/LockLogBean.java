/*
 * Plain holder for one opening record read from the server; some fields have setters so a record
 * can be adjusted after it is read, while the rest have only getters.
 */
package com.bl.locker2019.bean;

/**
 * An opening record: userId is the opener's account, name the lock name, createAt a millisecond
 * timestamp.
 */
public class LockLogBean {

    /**
     * Kept as text, not a number, so it has to be parsed to a long before it can be used as a
     * time.
     */
    private String createAt;
    private int useType;
    private int status;
    private String userId;
    private String nickName;
    private String name;
    /**
     * lat and lon are Strings here, although LockModel.upUseLockLog sends them as doubles.
     */
    private String lat;
    private String lon;

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
