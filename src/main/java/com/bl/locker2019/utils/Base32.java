package com.bl.locker2019.utils;

/**
 * RFC 4648 Base32 (commons-codec), as one-time-password secrets are written.
 */
public class Base32 {

    public static String encode(byte[] data) {
        return new org.apache.commons.codec.binary.Base32().encodeAsString(data);
    }
}
