/*
 * Runs the lock's open (1100) and authorization (1160) operations over NfcA as a three-pass
 * challenge exchange with the tag, keyed by a 24-byte value built from the configured auth code.
 * startCommand checks the connection on the caller's thread, then waits 1500 ms on commandHandler
 * and starts a worker thread that runs sendCommand. sendCommand reports progress 4300, runs
 * authentication, and turns its boolean into a success or failure callback, so a passing handshake
 * is itself the operation's result.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.text.TextUtils;

import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.Utils.ByteUtil;
import com.ixlatix.locksdk.Utils.Util;

import java.security.SecureRandom;
import java.util.Arrays;

public class LockO50Command extends LockCommand {


    /**
     * Fallback key material used when no auth code is set or it fails to parse; getAuthCode pads
     * it to 24 bytes.
     */
    byte[] defaultKeys=new byte[]{};

    byte[] defaultRandom = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

    public LockO50Command(Context context) {
        super(context);
    }

    private boolean authentication() {
        boolean isAuth = false;
        try {
            byte[] byteCode = getAuthCode();
            byte[] localRandom = new byte[8];
            new SecureRandom().nextBytes(localRandom);

            byte[] readReceive = new byte[]{};
            byte[] tagRandomCommand = new byte[8];
            readReceive = getNfcA().transceive(readReceive);
            // The tag's challenge sits at bytes 1..8 of its reply; a shorter reply makes arraycopy
            // throw, and the catch turns that into a false result.
            System.arraycopy(readReceive, 1, tagRandomCommand, 0, 8);
            byte[] tagRandom = Util.decrypt(tagRandomCommand, byteCode, new byte[]{0, 0, 0, 0, 0, 0, 0, 0});

            byte[] connectRandomEncrypt = Util.encrypt(localRandom, byteCode, tagRandomCommand);

            byte[] connectRandom = new byte[8];
            // Rotates the tag's random left by one byte, so r0 r1 ... r7 becomes r1 ... r7 r0;
            // localRandom is rotated the same way below to predict the tag's answer.
            System.arraycopy(tagRandom, 1, connectRandom, 0, 7);
            connectRandom[7] = tagRandom[0];

            // Each encrypt or decrypt call takes the previous ciphertext block as its third
            // argument, so reordering these steps changes every later block.
            byte[] tagEncrypt = Util.encrypt(connectRandom, byteCode, connectRandomEncrypt);
            //1 + 8 + 8
            byte[] acceptCon = new byte[17];
            // Frame layout: header 0xAF at 0, the encrypted local random at 1..8, and the
            // encrypted rotated tag random at 9..16.
            acceptCon[0] = (byte) 0xAF;
            System.arraycopy(connectRandomEncrypt, 0, acceptCon, 1, 8);
            System.arraycopy(tagEncrypt, 0, acceptCon, 9, 8);

            byte[] lastResult = getNfcA().transceive(acceptCon);

            byte[] result = new byte[8];
            System.arraycopy(lastResult, 1, result, 0, 8);
            result = Util.decrypt(result, byteCode, tagEncrypt);

            byte[] expectedRandom = new byte[8];
            System.arraycopy(localRandom, 1, expectedRandom, 0, 7);
            expectedRandom[7] = localRandom[0];

            // The tag must return localRandom rotated left by one byte; any other value, or an
            // exception anywhere above, leaves isAuth false.
            if (Arrays.equals(result, expectedRandom)) {
                isAuth = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAuth;
    }

    private byte[] getAuthCode() {
        String code = mSpec.controlBuilder.authCode;
        byte[] byteCode = defaultKeys;
        try {
            if (!TextUtils.isEmpty(code)) {
                byteCode = ByteUtil.toBytes(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keys shorter than 24 bytes are filled by repeating from the start. A 16-byte code gets
        // bytes 0..7 copied into 16..23, and an 8-byte code appears three times. Longer codes pass
        // through unchanged.
        if (byteCode.length<24){
            byte[] temp = new byte[24];
            System.arraycopy(byteCode, 0, temp, 0, byteCode.length);
            for (int i = byteCode.length; i < 24; i++) {
                temp[i] = temp[i - byteCode.length];
            }
            byteCode = temp;
        }

        return byteCode;
    }

    /**
     * 发送指令
     */
    private void sendCommand() {
        int controlType = mSpec.controlBuilder.controlType;
        String errorMessage;
        // Only 1100 and 1160 are handled; any other controlType returns without a success or
        // failure callback.
        switch (controlType) {
            case 1100:
                operateResult(4300, getOperateMsg());
                if (authentication()) {
                    successResult(null);
                }
                else {
                    errorMessage = context.getString(R.string.lock_sdk_open_failed);
                    failedResult(2130, errorMessage);
                }
                break;

            case 1160:
                operateResult(4300, getOperateMsg());

                if (authentication()) {
                    successResult(null);
                } else {
                    errorMessage = context.getString(R.string.lock_sdk_authorization_fail);
                    failedResult(2190, errorMessage);
                }

                break;


            default:

                break;
        }
    }

    @Override
    public void startCommand() {
        if (!checkConnected()) {
            String errorMessage = context.getString(R.string.lock_sdk_connect_failed);
            failedResult(2100, errorMessage);
            return;
        }

        // The delayed task runs on commandHandler's thread, but the NFC exchange is moved to a new
        // thread so the blocking transceive calls stay off it.
        commandHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendCommand();
                    }
                }).start();
            }
        }, 1500);

    }
}
