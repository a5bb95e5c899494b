package com.bl.blelibrary.mode;

// 写入卡号
public class WriteCardTxOrder extends BaseTxOrder {

    public WriteCardTxOrder() {
        super("FC11", new byte[]{0x01, 0x01});
    }
}
