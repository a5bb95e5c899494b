package com.bl.blelibrary.mode;

// 设置马达力度，回复 E806
public class SetMotorTorqueTxOrder extends BaseTxOrder {

    public SetMotorTorqueTxOrder(int level) {
        super("E805", new byte[]{0x01, (byte) level});
    }
}
