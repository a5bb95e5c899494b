package com.bl.blelibrary.mode;

// 读卡状态，回复 FC14
public class CardReadStatusTxOrder extends BaseTxOrder {

    public CardReadStatusTxOrder() {
        super("FC13", new byte[]{0x01, 0x01});
    }
}
