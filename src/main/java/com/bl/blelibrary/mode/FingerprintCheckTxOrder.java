package com.bl.blelibrary.mode;

// 指纹验证，回复 F304
public class FingerprintCheckTxOrder extends BaseTxOrder {

    public FingerprintCheckTxOrder() {
        super("F303", new byte[]{0x01, 0x01});
    }
}
