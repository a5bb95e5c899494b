/*
 * A read-only record of one access request: all eight fields have getters only, with no setters or
 * constructor.
 */
package com.bl.locker2019.bean;

/**
 * An access request or grant record: pid is the lock admin's id, createAt a millisecond timestamp.
 */
public class AuthRequestBean {

    private int id;
    private int pid;
    private String name;
    private String requestName;
    private String requestAccount;
    private String lockName;
    private String picUrl;
    /**
     * Stored as a string, so callers must parse it to a number before formatting it as a date.
     */
    private String createAt;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getRequestName() {
        return requestName;
    }

    public String getRequestAccount() {
        return requestAccount;
    }

    public String getLockName() {
        return lockName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCreateAt() {
        return createAt;
    }
}
