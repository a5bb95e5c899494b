package com.bl.blelibrary.mode;

// 更新锁的门状态信息，回复 FC0F
public class UpdateLockDoorInfoTxOrder extends BaseTxOrder {

    public UpdateLockDoorInfoTxOrder() {
        super("FC0E", new byte[]{0x01, 0x01});
    }
}
