package com.bl.blelibrary.mode;

// 开锁，回复 0502
public class OpenLockTxOrder extends BaseTxOrder {

    public OpenLockTxOrder(String password) {
        super("0501", withLength(password.getBytes()));
    }
}
