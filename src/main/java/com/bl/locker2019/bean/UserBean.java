package com.bl.locker2019.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;

/**
 * The signed-in user, kept as the only row of its table: id is the numeric user id sent with every
 * call, userId the account.
 */
@Entity
public class UserBean {

    private int id;
    private String userId;
    private String nickName;
    private String picUrl;

    @Generated
    public UserBean(int id, String userId, String nickName, String picUrl) {
        this.id = id;
        this.userId = userId;
        this.nickName = nickName;
        this.picUrl = picUrl;
    }

    @Generated
    public UserBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
