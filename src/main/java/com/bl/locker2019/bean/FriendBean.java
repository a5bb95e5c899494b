package com.bl.locker2019.bean;

import java.io.Serializable;

/**
 * A friend: id is the friend's numeric user id, userId the account, chinese the display name.
 */
public class FriendBean implements Serializable {

    private int id;
    private String userId;
    private String nickName;
    private String remark;
    private String picUrl;
    private String chinese;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getChinese() {
        return chinese;
    }
}
