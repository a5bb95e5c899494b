/*
 * Performs one authentication exchange with an NfcV tag using the configured 4-byte auth code and
 * reports its outcome as the result of the requested operation. checkConnected reports progress
 * 4100 and connects the NfcV. startCommand then waits 1000 ms on commandHandler and runs
 * sendCommand on a new thread, which reports 4300, authenticates, and maps a failure to an error
 * code chosen by controlType.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.nfc.tech.NfcV;
import android.text.TextUtils;

import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.Utils.ByteUtil;

public class LockS2Command extends LockCommand {

    public byte[] defaultKeys = new byte[]{0x00, 0x00, 0x00, 0x00};

    public LockS2Command(Context context) {
        super(context);
    }


    private boolean authentication() {
        boolean isAuth = false;
        try {
            byte[] connectCommand = new byte[]{};


            // Bytes 1 and 2 of this reply are the challenge mixed into the key below. A reply
            // shorter than 3 bytes makes arraycopy throw, and authentication returns false.
            byte[] commandResult = getNfcV().transceive(connectCommand);
            byte[] rawResult = new byte[2];
            //取出响应中第一个字节之后的两个字节
            System.arraycopy(commandResult, 1, rawResult, 0, 2);

            byte[] secondCommand = new byte[16];
            secondCommand[0] = (byte) 0x22;
            secondCommand[1] = (byte) 0xB3;
            secondCommand[2] = (byte) 0x04;
            byte[] tag = getTag().getId();
            // The frame is 16 bytes: 22 B3 04, the first 8 bytes of the tag ID at 3..10, 01 at 11,
            // and the mixed key at 12..15. An ID shorter than 8 bytes throws.
            System.arraycopy(tag, 0, secondCommand, 3, 8);
            secondCommand[11] = (byte) 0x01;
            byte[] xoredCode = new byte[4];
            byte[] byteCode = getAuthCode();
            // Key bytes are XORed in turn with the two challenge bytes, e.g. key 11 22 33 44 with
            // challenge AA BB gives BB 99 99 FF.
            xoredCode[0] = (byte) (byteCode[0] ^ rawResult[0]);
            xoredCode[1] = (byte) (byteCode[1] ^ rawResult[1]);
            xoredCode[2] = (byte) (byteCode[2] ^ rawResult[0]);
            xoredCode[3] = (byte) (byteCode[3] ^ rawResult[1]);
            System.arraycopy(xoredCode, 0, secondCommand, 12, 4);

            byte[] finalResult = getNfcV().transceive(secondCommand);
            if (finalResult != null && finalResult.length > 0) {
                // A first reply byte of 0 means success; any other value, or an empty reply,
                // leaves isAuth false.
                if (finalResult[0] == 0) {
                    isAuth = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isAuth;
    }

    private byte[] getAuthCode() {
        String code = mSpec.controlBuilder.authCode;
        // Falls back to defaultKeys when authCode is empty or fails to parse. A result shorter
        // than four bytes makes authentication throw and return false.
        byte[] byteCode = defaultKeys;
        try {
            if (!TextUtils.isEmpty(code)) {
                byteCode = ByteUtil.toBytes(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteCode;
    }

    /**
     * 发送指令
     */
    private void sendCommand() {
        int controlType = mSpec.controlBuilder.controlType;
        String msg;
        operateResult(4300, getOperateMsg());
        //检测Core值是否设置正确
        if (authentication()) {
            successResult(null);
            return;
        }
        switch (controlType) {
            case 1100:
                msg = context.getString(R.string.lock_sdk_open_failed);
                failedResult(2130, msg);
                break;
            case 1110:
                msg = context.getString(R.string.lock_sdk_close_failed);
                failedResult(2140, msg);
                break;

            case 1160:
                msg = context.getString(R.string.lock_sdk_authorization_fail);
                failedResult(2190, msg);
                break;


            default:

                break;
        }
    }

    @Override
    public boolean checkConnected() {
        operateResult(4100, context.getString(R.string.lock_sdk_nfc_connecting));
        boolean isConnect = false;
        try {
            NfcV nfcV = getNfcV();
            // A null NfcV or a failed connect returns false, which startCommand reports as 2100.
            if (nfcV != null) {
                nfcV.connect();
                isConnect = nfcV.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnect;
    }

    @Override
    public void startCommand() {

        if (!checkConnected()) {
            String errorMessage = context.getString(R.string.lock_sdk_connect_failed);
            failedResult(2100, errorMessage);
            return;
        }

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
        }, 1000);
    }
}
