package com.bl.locker2019.bean;

/**
 * An alarm record: create_at is a millisecond timestamp.
 */
public class WarnLogBean {

    private String create_at;
    private String userId;
    private String name;

    public String getCreate_at() {
        return create_at;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
