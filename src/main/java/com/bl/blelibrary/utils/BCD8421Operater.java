package com.bl.blelibrary.utils;

public class BCD8421Operater {

    // "123456" → 12 34 56；奇数位时末尾补 F，"12345" → 12 34 5F
    public byte[] string2Bcd(String digits) {
        if (digits.length() % 2 != 0) {
            digits += "F";
        }
        return ConvertUtils.hexString2Bytes(digits);
    }
}
