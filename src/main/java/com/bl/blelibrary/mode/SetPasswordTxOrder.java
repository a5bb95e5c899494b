package com.bl.blelibrary.mode;

// 添加密码：id(6) 后接密码(6)，回复 E102
public class SetPasswordTxOrder extends BaseTxOrder {

    public SetPasswordTxOrder(String keys, String id) {
        super("E101", withLength((id + keys).getBytes()));
    }
}
