/*
 * Encrypts and decrypts with triple DES in CBC mode without padding; both directions share one
 * helper that builds a new cipher on each call.
 */
package com.ixlatix.locksdk.Utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede/CBC/NoPadding）加解密，密钥取前 24 字节，数据为 8 字节的整数倍
 */
public class Util {

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return des(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return des(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] des(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        // DESedeKeySpec throws InvalidKeyException for keys shorter than 24 bytes, and CBC needs
        // an IV of exactly 8 bytes.
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                new IvParameterSpec(iv));
        // Without padding, doFinal throws IllegalBlockSizeException unless the data length is a
        // multiple of 8: 16 bytes works, 15 fails.
        return cipher.doFinal(data);
    }
}
