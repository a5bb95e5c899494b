package com.bl.blelibrary.mode;

import com.bl.blelibrary.utils.ConvertUtils;

// 同步时间（秒），回复 0604
public class SetTimeTxOrder extends BaseTxOrder {

    public SetTimeTxOrder() {
        super("0603", withLength(ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000))));
    }
}
