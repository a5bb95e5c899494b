/*
 * Checks the CMDUtils helpers: hex conversion both ways, the two AES pairs under the lock key, and
 * exchangeInfo building a sealed frame from an order plus the stored token.
 */
package com.bl.blelibrary.utils;

import com.bl.blelibrary.mode.OpenLockTxOrder;
import com.bl.blelibrary.mode.SetWifiName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CMDUtilsTest {
    private static final byte[] KEY = CMDUtils.hexString2Bytes("5C2E8A41F09D7B36E2A4C6081B3D5F79");

    @After
    public void tearDown() {
        // The token set in the last test is global, so it is cleared after each test.
        GlobalParameterUtils.getInstance().setToken(null);
    }

    @Test
    public void hexRoundTripsInUpperCase() {
        byte[] data = {0x0F, (byte) 0xA0, 0x7B, (byte) 0xFF, 0};
        assertEquals("0FA07BFF00", CMDUtils.toHexString(data));
        // Lower-case hex parses to the same bytes that toHexString writes in upper case.
        assertArrayEquals(data, CMDUtils.hexString2Bytes("0fa07bff00"));
        assertArrayEquals(data, CMDUtils.hexString2Bytes(CMDUtils.toHexString(data)));
    }

    @Test
    public void aesRoundTripsWithTheLockKey() {
        byte[] block = CMDUtils.hexString2Bytes("0602AABBCCDD00010559000100050000");
        byte[] sealed = CMDUtils.Encrypt(block, KEY);
        // A 16-byte block seals to 16 bytes, so no extra padding block is added.
        assertEquals(16, sealed.length);
        assertArrayEquals(block, CMDUtils.Decrypt(sealed, KEY));
        assertArrayEquals(block, CMDUtils.Decrypt2(CMDUtils.Encrypt2(block, KEY), KEY));
        // 类型 6/7 的调用者见 null 即停
        assertNull(CMDUtils.Encrypt2(block, Arrays.copyOf(KEY, 5)));
        assertNull(CMDUtils.Decrypt2(new byte[15], KEY));
    }

    @Test
    public void ordersCarryTheTokenWhenItFits() {
        GlobalParameterUtils.getInstance().setKey(KEY);
        GlobalParameterUtils.getInstance().setToken(new byte[]{1, 2, 3, 4});
        // The plain frame is 05 01, length 06, the ASCII of 246810, the token 01020304 and zero
        // fill up to 16 bytes.
        assertEquals("05010632343638313001020304000000",
                CMDUtils.toHexString(CMDUtils.Decrypt(CMDUtils.exchangeInfo(new OpenLockTxOrder("246810")), KEY)));
        // 放不下令牌的指令补足到 16 的倍数
        byte[] frame = CMDUtils.exchangeInfo(new SetWifiName("home-network-5g".getBytes()));
        // Two header bytes, a length byte and the 15-byte name make 18, which leaves no room for
        // the token in one block; the frame is padded with 14 zeros to 32.
        assertEquals(32, frame.length);
        assertEquals("1101" + "0F" + CMDUtils.toHexString("home-network-5g".getBytes()) + "00".repeat(14),
                CMDUtils.toHexString(CMDUtils.Decrypt(frame, KEY)));
    }
}
