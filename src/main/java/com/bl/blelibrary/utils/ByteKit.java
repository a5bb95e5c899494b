package com.bl.blelibrary.utils;

import java.util.Arrays;

public class ByteKit {

    // data[offset, offset + length) 的十六进制
    public String parseHexStringFormBytes(byte[] data, int offset, int length) {
        return ConvertUtils.bytes2HexString(Arrays.copyOfRange(data, offset, offset + length));
    }
}
