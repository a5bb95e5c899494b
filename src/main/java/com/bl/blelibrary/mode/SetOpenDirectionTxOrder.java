package com.bl.blelibrary.mode;

// 设置开门方向，回复 E804
public class SetOpenDirectionTxOrder extends BaseTxOrder {

    public SetOpenDirectionTxOrder(int direction) {
        super("E803", new byte[]{0x01, (byte) direction});
    }
}
