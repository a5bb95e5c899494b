/*
 * Produces the current six-digit code by decoding the secret, hashing the minute count, then
 * truncating the hash to a number.
 */
package com.bl.locker2019.utils;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time password (RFC 6238: HMAC-SHA1, 6 digits) from a Base32 secret. The code
 * changes every minute, on the minute.
 */
public class LinAuthenication {

    private static final long STEP_MILLIS = 60 * 1000;

    public static String getCurrentCode(String secret) throws OtpSourceException {
        byte[] key = secret == null ? new byte[0] : new org.apache.commons.codec.binary.Base32().decode(secret);
        // A null secret, or one decoding to no bytes, is refused before hashing.
        if (key.length == 0) {
            throw new OtpSourceException("empty secret");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            // The counter is whole minutes since the epoch as 8 big-endian bytes; 120000 ms gives
            // counter 2.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / STEP_MILLIS).array());
            // dynamic truncation
            int offset = hash[hash.length - 1] & 0x0f;
            // Offset is at most 15, so offset+3 stays inside the 20-byte hash; masking with 0x7f
            // keeps binary non-negative.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // %06d keeps leading zeros: 42 becomes 000042.
            return String.format("%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException(e.getMessage());
        }
    }

    public static class OtpSourceException extends Exception {
        public OtpSourceException(String message) {
            super(message);
        }
    }
}
