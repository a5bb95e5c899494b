package com.bl.blelibrary.mode;

// 重置指纹，回复 F402
public class ResetFingerprintTxOrder extends BaseTxOrder {

    public ResetFingerprintTxOrder() {
        super("F401", new byte[]{0x01, 0x01});
    }
}
