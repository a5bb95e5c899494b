package com.bl.locker2019.bean;

/**
 * A friend's access to one lock (id): isAuth 0 none, 1 granted.
 */
public class FriendAuthBean {

    private int id;
    private int isAuth;
    private String mac;
    private String name;

    public int getId() {
        return id;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
