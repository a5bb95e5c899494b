package com.bl.locker2019.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A locally stored message; its table is only cleared at login.
 */
@Entity
public class MessageBean {

    @Id(autoincrement = true)
    private Long id;

    @Generated
    public MessageBean(Long id) {
        this.id = id;
    }

    @Generated
    public MessageBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
