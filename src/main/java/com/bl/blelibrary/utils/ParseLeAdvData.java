package com.bl.blelibrary.utils;

import java.util.Arrays;

public class ParseLeAdvData {

    /**
     * Walks the advertisement's AD structures ([length][type][data…]) and returns the data of the
     * first one of the given type, or null.
     */
    public static byte[] adv_report_parse(short type, byte[] advData) {
        int i = 0;
        while (advData != null && i < advData.length) {
            int length = advData[i] & 0xFF;
            if (length == 0 || i + length >= advData.length) {
                break;
            }
            if ((advData[i + 1] & 0xFF) == type) {
                return Arrays.copyOfRange(advData, i + 2, i + 1 + length);
            }
            i += length + 1;
        }
        return null;
    }
}
