package com.bl.locker2019.bean;

/**
 * A friend's access to the current lock: id is the friend's id; type 1 permanent, 0 time window,
 * 2 count-limited; times in milliseconds.
 */
public class LockAuthBean {

    private int id;
    private String userId;
    private String chinese;
    private String picUrl;
    private int isAuth;
    private int type;
    private long startTime;
    private long endTime;
    private int openCount;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getChinese() {
        return chinese;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getOpenCount() {
        return openCount;
    }
}
