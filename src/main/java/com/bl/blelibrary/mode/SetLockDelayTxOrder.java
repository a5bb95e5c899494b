package com.bl.blelibrary.mode;

// 设置锁快开锁延迟（秒），回复 E808
public class SetLockDelayTxOrder extends BaseTxOrder {

    public SetLockDelayTxOrder(int second) {
        super("E807", new byte[]{0x01, (byte) second});
    }
}
