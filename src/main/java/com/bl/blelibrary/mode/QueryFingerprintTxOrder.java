package com.bl.blelibrary.mode;

// 查询指纹数量，回复 F102
public class QueryFingerprintTxOrder extends BaseTxOrder {

    public QueryFingerprintTxOrder() {
        super("F101", new byte[]{0x01, 0x01});
    }
}
