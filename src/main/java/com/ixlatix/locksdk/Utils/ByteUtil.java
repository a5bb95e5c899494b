/*
 * Converts hex strings to byte arrays and reads single bytes as unsigned values.
 */
package com.ixlatix.locksdk.Utils;

/**
 * 字节工具
 */
public class ByteUtil {

    /**
     * 十六进制字符串转字节，如 "0A1B" → {0x0A, 0x1B}
     *
     * @throws IllegalArgumentException 长度为奇数或含非十六进制字符
     */
    public static byte[] toBytes(String hex) {
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("odd hex length: " + hex);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters becomes one byte; "FF" parses to 255 and the cast stores it
            // as -1. A non-hex pair throws NumberFormatException, a subclass of
            // IllegalArgumentException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static int unsignedByteToInt(byte b) {
        // Masking drops the sign extension, so byte -1 yields 255.
        return b & 0xFF;
    }
}
