package com.bl.blelibrary.mode;

// 读卡
public class QueryCardNumberTxOrder extends BaseTxOrder {

    public QueryCardNumberTxOrder() {
        super("FC16", new byte[]{0x01, 0x01});
    }
}
