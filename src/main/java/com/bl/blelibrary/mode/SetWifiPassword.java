package com.bl.blelibrary.mode;

// 设置wifi密码，回复 1202
public class SetWifiPassword extends BaseTxOrder {

    public SetWifiPassword(byte[] password) {
        super("1201", withLength(password));
    }
}
