package com.bl.locker2019.bean;

/**
 * A fingerprint: fingerprintId is its slot on the lock.
 */
public class FingerprintBean {

    private int id;
    private int fingerprintId;
    private String name;

    public int getId() {
        return id;
    }

    public int getFingerprintId() {
        return fingerprintId;
    }

    public String getName() {
        return name;
    }
}
