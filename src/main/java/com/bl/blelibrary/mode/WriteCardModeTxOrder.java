package com.bl.blelibrary.mode;

import com.bl.blelibrary.utils.ConvertUtils;

// 进入添加卡模式，回复 FC02，刷卡后 FC82
public class WriteCardModeTxOrder extends BaseTxOrder {

    public WriteCardModeTxOrder(long type) {
        super("FC01", withLength(ConvertUtils.integerTo4Bytes((int) type)));
    }
}
