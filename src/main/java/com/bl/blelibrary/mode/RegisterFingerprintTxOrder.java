package com.bl.blelibrary.mode;

// 注册指纹，回复 F003 状态、F002 进度、F004 结果
public class RegisterFingerprintTxOrder extends BaseTxOrder {

    public RegisterFingerprintTxOrder() {
        super("F001", new byte[]{0x01, 0x01});
    }
}
