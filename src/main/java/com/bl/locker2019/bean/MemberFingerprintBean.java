package com.bl.locker2019.bean;

/**
 * A member fingerprint: type is hand*5+finger, alert 1 raises an alarm when it is used.
 */
public class MemberFingerprintBean {

    private int type;
    private int alert;

    public int getType() {
        return type;
    }

    public int getAlert() {
        return alert;
    }
}
