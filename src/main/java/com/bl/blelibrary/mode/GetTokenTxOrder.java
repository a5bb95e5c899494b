package com.bl.blelibrary.mode;

// 获取令牌，回复 0602
public class GetTokenTxOrder extends BaseTxOrder {

    public GetTokenTxOrder() {
        super("0601", new byte[]{0x01, 0x01});
    }
}
