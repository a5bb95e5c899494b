package com.bl.blelibrary.mode;

// 修改密码：0503 原密码，0504 新密码，回复 0505
public class PasswordTxOrder extends BaseTxOrder {

    public PasswordTxOrder(Order.TYPE type, String password) {
        super(type == Order.TYPE.RESET_PASSWORD ? "0503" : "0504", withLength(password.getBytes()));
    }
}
