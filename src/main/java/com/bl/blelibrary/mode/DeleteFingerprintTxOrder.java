package com.bl.blelibrary.mode;

import com.bl.blelibrary.utils.ConvertUtils;

// 删除指纹，回复 F104
public class DeleteFingerprintTxOrder extends BaseTxOrder {

    public DeleteFingerprintTxOrder(int id) {
        super("F103", withLength(ConvertUtils.integerTo2Bytes(id)));
    }
}
