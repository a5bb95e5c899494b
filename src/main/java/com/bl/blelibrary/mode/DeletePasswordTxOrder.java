package com.bl.blelibrary.mode;

// 删除密码，data 为 [0x0C, id(6), 密码(6)]，回复 E202
public class DeletePasswordTxOrder extends BaseTxOrder {

    public DeletePasswordTxOrder(byte[] data) {
        super("E201", data);
    }
}
