package com.bl.blelibrary.mode;

// 恢复出厂设置 (0) 或清空门卡 (2)，回复 E802
public class ResetDeviceTxOrder extends BaseTxOrder {

    public ResetDeviceTxOrder(int mode) {
        super("E801", new byte[]{0x01, (byte) mode});
    }
}
