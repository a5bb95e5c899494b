package com.bl.blelibrary.mode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// 按卡号删除卡，卡号 4 字节低字节在前（与 FC82 相同），回复 FC0C
public class DeleteCardByIdTxOrder extends BaseTxOrder {

    public DeleteCardByIdTxOrder(String id) {
        super("FC0B", withLength(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putInt((int) Long.parseLong(id)).array()));
    }
}
