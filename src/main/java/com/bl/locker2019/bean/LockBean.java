package com.bl.locker2019.bean;

/**
 * A device found on the server; only its id is read.
 */
public class LockBean {

    private int id;

    public int getId() {
        return id;
    }
}
