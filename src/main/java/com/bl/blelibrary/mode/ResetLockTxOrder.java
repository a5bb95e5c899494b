package com.bl.blelibrary.mode;

// 重置关门延时，回复 050D
public class ResetLockTxOrder extends BaseTxOrder {

    public ResetLockTxOrder() {
        super("050C", new byte[]{0x01, 0x01});
    }
}
