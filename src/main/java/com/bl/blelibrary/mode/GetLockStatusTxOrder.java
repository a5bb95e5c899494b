package com.bl.blelibrary.mode;

// 获取电机状态，回复 050F
public class GetLockStatusTxOrder extends BaseTxOrder {

    public GetLockStatusTxOrder() {
        super("050E", new byte[]{0x01, 0x01});
    }
}
