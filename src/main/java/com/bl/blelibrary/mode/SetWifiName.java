package com.bl.blelibrary.mode;

// 设置wifi名字，回复 1102
public class SetWifiName extends BaseTxOrder {

    public SetWifiName(byte[] name) {
        super("1101", withLength(name));
    }
}
