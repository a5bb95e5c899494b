package com.bl.locker2019.bean;

/**
 * Login result: the token and the numeric user id.
 */
public class LoginBean {

    private String token;
    private int userId;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
