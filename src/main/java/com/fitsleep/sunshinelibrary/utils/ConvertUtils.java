/*
 * Converts dp to pixels and bytes to and from hex text.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;

/**
 * 单位与十六进制转换
 */
public class ConvertUtils {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 10.3 dp at density 2 is 20.6 + 0.5,
        // giving 21 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * "0A1b" -> {0x0A, 0x1B}; 大小写均可, 奇数长度时前补 0
     */
    public static byte[] hexString2Bytes(String hex) {
        if (hex.length() % 2 != 0) hex = "0" + hex;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * {0x0A, 0x1B} -> "0A1B"
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, printed as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
