package com.bl.locker2019.bean;

/**
 * A door card: doorId is the card number on the lock.
 */
public class LockCardBean {

    private String doorId;
    private String cardName;

    public String getDoorId() {
        return doorId;
    }

    public String getCardName() {
        return cardName;
    }
}
