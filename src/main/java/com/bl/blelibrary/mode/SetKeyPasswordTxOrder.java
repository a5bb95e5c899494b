package com.bl.blelibrary.mode;

// 设置普通密码，回复 E402
public class SetKeyPasswordTxOrder extends BaseTxOrder {

    public SetKeyPasswordTxOrder(byte[] password) {
        super("E401", withLength(password));
    }
}
