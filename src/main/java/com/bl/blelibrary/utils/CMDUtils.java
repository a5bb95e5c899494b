package com.bl.blelibrary.utils;

import com.bl.blelibrary.mode.Order;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frames of the lock protocol. Blocks are AES/ECB/NoPadding with the lock's 16-byte key.
 * Encrypt/Decrypt serve type 0, whose callers use the result directly, so a failure throws;
 * Encrypt2/Decrypt2 serve types 6 and 7, whose callers check for null.
 */
public class CMDUtils {

    public static String toHexString(byte[] data) {
        return ConvertUtils.bytes2HexString(data);
    }

    public static byte[] hexString2Bytes(String hex) {
        return ConvertUtils.hexString2Bytes(hex);
    }

    public static int twoBytesToInteger(byte[] b) {
        return ConvertUtils.twoBytesToInteger(b);
    }

    public static byte[] Encrypt(byte[] data, byte[] key) {
        try {
            return aes(Cipher.ENCRYPT_MODE, data, key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] Decrypt(byte[] data, byte[] key) {
        try {
            return aes(Cipher.DECRYPT_MODE, data, key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] Encrypt2(byte[] data, byte[] key) {
        try {
            return aes(Cipher.ENCRYPT_MODE, data, key);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    public static byte[] Decrypt2(byte[] data, byte[] key) {
        try {
            return aes(Cipher.DECRYPT_MODE, data, key);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Type-0 frame of an order: the plaintext [cmd_hi, cmd_lo, len, payload (len bytes)…, token…,
     * 0x00 padding], where order.getData() is [len, payload…], encrypted with Encrypt and the lock's
     * key. The 4-byte token of the last 0602 reply follows the payload only when the whole frame still
     * fits in one 16-byte block (3 + len + 4 <= 16) and a token is held; a longer order (Wi-Fi name,
     * temporary password) carries no token and is padded to a multiple of 16 bytes.
     */
    public static byte[] exchangeInfo(Order order) {
        byte[] cmd = hexString2Bytes(order.getCmd());
        byte[] data = order.getData();
        byte[] token = GlobalParameterUtils.getInstance().getToken();
        int length = cmd.length + data.length;
        byte[] plain = new byte[Math.max(16, (length + 15) / 16 * 16)];
        System.arraycopy(cmd, 0, plain, 0, cmd.length);
        System.arraycopy(data, 0, plain, cmd.length, data.length);
        if (token != null && length + token.length <= 16) {
            System.arraycopy(token, 0, plain, length, token.length);
        }
        Logger.show("BLEService", "====发送指令=== " + toHexString(plain));
        return Encrypt(plain, GlobalParameterUtils.getInstance().getKey());
    }
}
