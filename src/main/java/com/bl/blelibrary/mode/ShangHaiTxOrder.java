package com.bl.blelibrary.mode;

import com.bl.blelibrary.utils.ConvertUtils;

/**
 * A type 6/7 order: one command byte followed by its block as given (16 bytes, encrypted or plain,
 * or the 4-byte time of GET_INFO). The lock answers with the command plus 0x64 (1A → 7E).
 */
public class ShangHaiTxOrder extends BaseTxOrder {

    public ShangHaiTxOrder(String cmd, byte[] data) {
        super(cmd, data);
    }

    public String generateString() {
        return getCmd().toUpperCase() + ConvertUtils.bytes2HexString(getData());
    }
}
