/*
 * Drives an NfcA lock through authenticate, send, poll and parse steps chosen by
 * mSpec.controlBuilder.controlType. startCommand checks the connection, waits 1000 ms on
 * commandHandler, then on a worker thread calls auth with a 4-byte key. Type 1160 ends there with
 * success, 1150 goes to setNewKey, and every other type goes to sendCommandMessage. That path
 * polls until the tag reports 0x21, sends the type's frame (plus a parameter frame for 1120) and a
 * fixed a2 ff frame, then polls until status 0x29. After a type-specific delay it reads one reply
 * and parses it in the matching *Result method.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.nfc.tech.NfcA;
import android.text.TextUtils;

import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.Utils.ByteUtil;

public class LockO55Command extends LockCommand {

    /**
     * Used when authCode is empty or fails to parse; auth reads its first four bytes.
     */
    public byte[] defaultKeys = new byte[]{0x00, 0x00, 0x00, 0x00};
    /**
     * Frames chosen by getCommand per controlType; readStatusCommand is also the fallback for any
     * type it does not list.
     */
    private byte[] openCommand = new byte[]{};
    private byte[] closeCommand = new byte[]{};
    private byte[] readStatusCommand = new byte[]{};
    private byte[] setParameterCommand = new byte[]{};
    private byte[] readParameterCommand = new byte[]{};

    public LockO55Command(Context context) {
        super(context);
    }

    private void checkLockStatus() {

        // Waits up to 150 polls for status byte 0x29; only after that does it sleep
        // getFirstWaitTime and read the final reply, otherwise it reports 2110.
        if (checkReadStatus(0x29, 150)) {
            try {
                int firstTime = getFirstWaitTime();
                // An interrupted sleep is only logged; the result is still read.
                Thread.sleep(firstTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getLockResult();
        } else {
            String errorMessage = context.getString(R.string.lock_sdk_read_result_failed);
            failedResult(2110, errorMessage);
        }

    }

    /**
     * 查询锁状态
     *
     * @param code  状态码
     * @param count 查询次数
     */
    private boolean checkReadStatus(int code, int count) {
        byte[] commandByte = new byte[]{0x30, (byte) 0xED};
        boolean isComplete = false;
        // Each poll has a 1000 ms transceive timeout and sleeps 100 ms after a non-matching reply,
        // so 150 non-matching polls spend 15 s in sleeps alone.
        for (int i = 0; i < count; i++) {
            try {
                NfcA nfcA = getNfcA();
                nfcA.setTimeout(1000);
                byte[] resultByte = nfcA.transceive(commandByte);
                // A matching status reply must be longer than 4 bytes and carry the wanted code,
                // read unsigned, at index 2.
                if (resultByte != null && resultByte.length > 4 && ByteUtil.unsignedByteToInt(resultByte[2]) == code) {
                    isComplete = true;
                    break;
                } else {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // After a failed exchange the connection is closed, but the loop keeps going for
                // the remaining count.
                closeNfc();
                e.printStackTrace();
            }
        }
        return isComplete;
    }

    /***
     * 检查发送的指令是否有效
     * @param nfcA nfc
     * @param code 状态码
     * @param count 查询次数
     * @return 指令是否有效
     */
    private boolean checkSendCommand(NfcA nfcA, int code, int count) {
        byte[] commandByte = new byte[]{0x30, (byte) 0xED};
        boolean isComplete = false;
        // Unlike checkReadStatus, this loop polls with no pause and stops at the first exception,
        // so it returns false at once when a transceive throws.
        for (int i = 0; i < count; i++) {
            try {
                byte[] resultByte = nfcA.transceive(commandByte);
                if (resultByte != null && resultByte.length > 4 && ByteUtil.unsignedByteToInt(resultByte[2]) == code) {
                    isComplete = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return isComplete;
    }

    /**
     * 关闭结果解析
     */
    private void closeResult() {
        try {
            byte[] lastCommand = new byte[]{};
            byte[] resultByte = getNfcA().transceive(lastCommand);
            if (resultByte != null && resultByte.length > 1) {
                // A3 A4 means success. A3 A5 reports 2145 with the close-already text. Any other
                // pair, a reply of one byte or less, or an exception reports 2140.
                if (ByteUtil.unsignedByteToInt(resultByte[0]) == 0xA3 && ByteUtil.unsignedByteToInt(resultByte[1]) == 0xA4) {
                    successResult(null);
                } else if (ByteUtil.unsignedByteToInt(resultByte[0]) == 0xA3 && ByteUtil.unsignedByteToInt(resultByte[1]) == 0xA5) {
                    String errorMessage = context.getString(R.string.lock_sdk_close_already);
                    failedResult(2145, errorMessage);
                } else {
                    String errorMessage = context.getString(R.string.lock_sdk_close_failed);
                    failedResult(2140, errorMessage);
                }
            } else {
                String errorMessage = context.getString(R.string.lock_sdk_close_failed);
                failedResult(2140, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = context.getString(R.string.lock_sdk_close_failed);
            failedResult(2140, errorMessage);
            e.printStackTrace();
        }
    }

    private byte[] getAuthCode() {

        String code = mSpec.controlBuilder.authCode;
        // Parse failures are swallowed and leave defaultKeys in place, so a malformed code is sent
        // as the default key.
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
     * 获取指令byte
     */

    private byte[] getCommand() {
        // Types not listed fall back to readStatusCommand, which matches the default branch of
        // getLockResult that parses the reply with readStatusResult.
        byte[] commandByte = readStatusCommand;

        int controlType = mSpec.controlBuilder.controlType;
        switch (controlType) {
            case 1100:
                commandByte = openCommand;
                break;

            case 1110:
                commandByte = closeCommand;
                break;

            case 1120:
                commandByte = setParameterCommand;
                break;
            case 1140:
                commandByte = readParameterCommand;
                break;
        }

        return commandByte;
    }

    private int getFirstWaitTime() {
        int controlType = mSpec.controlBuilder.controlType;

        // Delay in ms after the lock reports status 0x29: 0 for 1100, 110 for 1110, and 300 for
        // 1120 and every other type.
        int time = 300;
        switch (controlType) {
            case 1100:
                time = 0;
                break;

            case 1110:
                time = 110;
                break;

            case 1120:
                time = 300;
                break;
        }

        return time;
    }

    /**
     * 获取结果
     */

    private void getLockResult() {
        int controlType = mSpec.controlBuilder.controlType;

        // Must stay in step with getCommand, so that each reply is parsed by the method that
        // matches the frame that was sent.
        switch (controlType) {
            case 1100:
                openResult();
                break;

            case 1110:
                closeResult();
                break;

            case 1120:
                setParameterResult();
                break;
            case 1140:
                readParameterResult();
                break;
            default:
                readStatusResult();
                break;
        }


    }

    private byte[] getSetParameterByte() {
        byte[] commandBytes = new byte[6];
        commandBytes[0] = (byte) 0xa2;
        commandBytes[1] = (byte) 0xf9;
        LockParameter lockParameter = mSpec.controlBuilder.lockParameter;
        if (lockParameter != null) {
            // Each value is cut to its low 8 bits, e.g. 300 becomes 44. Byte 5 is the cut sum,
            // e.g. 10, 20 and 5 give 35. With no lockParameter, bytes 2..5 stay zero.
            commandBytes[2] = (byte) lockParameter.getRotateTime();
            commandBytes[3] = (byte) lockParameter.getConstraintRotateTime();
            commandBytes[4] = (byte) lockParameter.getStandstillTime();
            commandBytes[5] = (byte) (lockParameter.getRotateTime() + lockParameter.getConstraintRotateTime() + lockParameter.getStandstillTime());
        }
        return commandBytes;
    }

    /**
     * 打开结果解析
     */
    private void openResult() {
        // Same reply rules as closeResult, but it reports 2135 for an A3 A5 reply and 2130 for
        // other failures.
        try {
            byte[] lastCommand = new byte[]{};
            byte[] resultByte = getNfcA().transceive(lastCommand);
            if (resultByte != null && resultByte.length > 1) {
                if (ByteUtil.unsignedByteToInt(resultByte[0]) == 0xA3 && ByteUtil.unsignedByteToInt(resultByte[1]) == 0xA4) {
                    successResult(null);
                } else if (ByteUtil.unsignedByteToInt(resultByte[0]) == 0xA3 && ByteUtil.unsignedByteToInt(resultByte[1]) == 0xA5) {
                    String errorMessage = context.getString(R.string.lock_sdk_open_already);
                    failedResult(2135, errorMessage);
                } else {
                    String errorMessage = context.getString(R.string.lock_sdk_open_failed);
                    failedResult(2130, errorMessage);
                }
            } else {
                String errorMessage = context.getString(R.string.lock_sdk_open_failed);
                failedResult(2130, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = context.getString(R.string.lock_sdk_open_failed);
            failedResult(2130, errorMessage);
            e.printStackTrace();
        }
    }

    /**
     * 读取参数结果解析
     */
    private void readParameterResult() {
        try {
            byte[] lastCommand = new byte[]{};
            byte[] resultByte = getNfcA().transceive(lastCommand);

            if (resultByte != null && resultByte.length > 3) {
                // Checksum: the sum of the first three bytes, wrapped to 8 bits, must equal byte
                // 3. For example 0x10+0x20+0x05 = 0x35, and 200+100+0 = 300 wraps to 44. Both
                // sides are cast to signed bytes, so they match after wrapping.
                byte check = (byte) (resultByte[0] + resultByte[1] + resultByte[2]);
                if (check == resultByte[3]) {
                    // Values are read unsigned as 0..255, the same range getSetParameterByte can
                    // write.
                    int rotateTime = ByteUtil.unsignedByteToInt(resultByte[0]);
                    int constraintRotateTime = ByteUtil.unsignedByteToInt(resultByte[1]);
                    int standstillTime = ByteUtil.unsignedByteToInt(resultByte[2]);
                    LockParameter lockParameter = new LockParameter(rotateTime, constraintRotateTime, standstillTime);
                    successResult(lockParameter);
                } else {
                    String errorMessage = context.getString(R.string.lock_sdk_read_parameter_failed);
                    failedResult(2160, errorMessage);
                }
            } else {
                String errorMessage = context.getString(R.string.lock_sdk_read_parameter_failed);
                failedResult(2160, errorMessage);
            }
        } catch (Exception e) {
            // An exception reports 2120 with the raw exception message instead of the 2160 text.
            String errorMessage = e.getMessage();
            failedResult(2120, errorMessage);
            e.printStackTrace();
        }
    }

    /**
     * 状态结果解析
     */
    private void readStatusResult() {
        try {
            byte[] lastCommand = new byte[]{};
            byte[] resultByte = getNfcA().transceive(lastCommand);

            // Requires more than 4 bytes even though only the first two are checked. 53 AD gives
            // success value 3100 and 63 9D gives 3110.
            if (resultByte != null && resultByte.length > 4) {
                if (ByteUtil.unsignedByteToInt(resultByte[0]) == 0x53 && ByteUtil.unsignedByteToInt(resultByte[1]) == 0xAD) {
                    successResult(3100);
                } else if (ByteUtil.unsignedByteToInt(resultByte[0]) == 0x63 && ByteUtil.unsignedByteToInt(resultByte[1]) == 0x9D) {
                    successResult(3110);
                } else {
                    String errorMessage = context.getString(R.string.lock_sdk_read_status_failed);
                    failedResult(2150, errorMessage);
                }

            } else {
                String errorMessage = context.getString(R.string.lock_sdk_read_status_failed);
                failedResult(2150, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            failedResult(2120, errorMessage);
            e.printStackTrace();
        }
    }

    /***
     * 发送锁控制命令
     */
    private void sendLockCommand() {
        try {
            NfcA nfcA = getNfcA();
            byte[] commandByte = getCommand();
            // Replies to these sends are not checked; the outcome is read only after
            // checkLockStatus finishes polling.
            nfcA.transceive(commandByte);
            int controlType = mSpec.controlBuilder.controlType;
            // Type 1120 carries its values in a second frame built by getSetParameterByte.
            if (controlType == 1120) {
                nfcA.transceive(getSetParameterByte());
            }
            nfcA.transceive(new byte[]{(byte) 0xa2, (byte) 0xff, 0x00, 0x00, 0x00, 0x00});
            checkLockStatus();
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            failedResult(2120, errorMessage);
            e.printStackTrace();
        }
    }

    /**
     * 发送验证
     *
     */
    public void sendCommandMessage() {

        // Polls up to 150 times for status 0x21 before anything is sent, and reports 2115 if it
        // never appears.
        if (checkSendCommand(getNfcA(), 0x21, 150)) {
            sendLockCommand();
        } else {
            String errorMessage = context.getString(R.string.lock_sdk_check_command_failed);
            failedResult(2115, errorMessage);
        }
    }

    /**
     * 设置新的key值
     */
    private void setNewKey() {
        try {
            String newKey = mSpec.controlBuilder.newAuthCode;
            if (!TextUtils.isEmpty(newKey)) {
                byte[] byteCode = ByteUtil.toBytes(newKey);

                // The length test counts characters of newKey, not parsed bytes. If toBytes gives
                // fewer than four bytes, the index access throws and the catch reports 2180 with
                // the exception message.
                if (newKey != null && newKey.length() > 3) {
                    byte[] commandBytes = new byte[]{(byte) 0xa2, (byte) 0xe5, byteCode[0], byteCode[1], byteCode[2], byteCode[3]};
                    byte[] resultBytes = getNfcA().transceive(commandBytes);
                    // Success requires the first reply byte to equal decimal 10. An empty reply
                    // throws here and is reported through the catch.
                    if (resultBytes != null && ByteUtil.unsignedByteToInt(resultBytes[0]) == 10) {
                        successResult(null);
                    } else {
                        String errorMessage = context.getString(R.string.lock_sdk_set_key_failed);
                        failedResult(2180, errorMessage);
                    }
                } else {
                    String errorMessage = context.getString(R.string.lock_sdk_set_key_failed);
                    failedResult(2180, errorMessage);
                }
            } else {
                String errorMessage = context.getString(R.string.lock_sdk_set_key_failed);
                failedResult(2180, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            failedResult(2180, errorMessage);
            e.printStackTrace();
        }
    }

    /**
     * 配置参数结果解析
     */
    private void setParameterResult() {
        try {
            byte[] lastCommand = new byte[]{};
            byte[] resultByte = getNfcA().transceive(lastCommand);

            if (resultByte != null && resultByte.length > 3) {
                // Success needs all four bytes A3 A4 00 00; unlike openResult, there is no
                // already-done case.
                if (ByteUtil.unsignedByteToInt(resultByte[0]) == 0xA3 && ByteUtil.unsignedByteToInt(resultByte[1]) == 0xA4
                        && ByteUtil.unsignedByteToInt(resultByte[2]) == 0x00 && ByteUtil.unsignedByteToInt(resultByte[3]) == 0x00) {
                    successResult(null);
                } else {
                    String errorMessage = context.getString(R.string.lock_sdk_set_parameter_failed);
                    failedResult(2170, errorMessage);
                }
            } else {
                String errorMessage = context.getString(R.string.lock_sdk_set_parameter_failed);
                failedResult(2170, errorMessage);
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            failedResult(2120, errorMessage);
            e.printStackTrace();
        }
    }

    /**
     * 授权
     *
     * @param nfcA        nfc
     * @param controlType 控制类型
     * @return 授权是否成功
     */
    public boolean auth(NfcA nfcA, int controlType) {
        String operation;
        // Progress 4200 is sent before authenticating. For 1160 the tip is the in-operation text
        // formatted with the authorization label.
        String tip = context.getString(R.string.lock_sdk_nfc_authenticating);

        if (controlType == 1160) {
            operation = context.getString(R.string.lock_sdk_authorization);
            tip = String.format(context.getString(R.string.lock_sdk_nfc_in_operation), operation);
        }
        operateResult(4200, tip);

        boolean isAuth = false;
        try {
            byte[] byteCode = getAuthCode();
            // The frame is 0x1b followed by the first four key bytes. A key shorter than four
            // bytes throws, and auth returns false.
            byte[] authCommand = new byte[]{0x1b, byteCode[0], byteCode[1], byteCode[2], byteCode[3]};
            byte[] resultByte = nfcA.transceive(authCommand);

            // Both of the first two reply bytes must be zero; the literal 00 is simply 0.
            if (resultByte != null && resultByte.length > 1 && ByteUtil.unsignedByteToInt(resultByte[0]) == 00 && ByteUtil.unsignedByteToInt(resultByte[1]) == 00) {
                isAuth = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAuth;
    }

    @Override
    public void startCommand() {
        if (!checkConnected()) {
            String errorMessage = context.getString(R.string.lock_sdk_connect_failed);
            failedResult(2100, errorMessage);
            return;
        }

        // The 1000 ms delay and the worker thread keep the blocking NFC exchanges off
        // commandHandler's thread.
        commandHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int controlType = mSpec.controlBuilder.controlType;

                        if (!auth(getNfcA(), controlType)) {
                            String errorMessage = context.getString(R.string.lock_sdk_auth_failed);
                            failedResult(2105, errorMessage);
                            return;
                        }

                        // For 1160, passing auth completes the operation, so no lock command is
                        // sent.
                        if (controlType == 1160) {
                            successResult(null);
                            return;
                        }

                        operateResult(4300, getOperateMsg());
                        // 1150 writes a new key instead of sending a lock command; every other
                        // type goes through the poll, send and parse sequence.
                        if (mSpec.controlBuilder.controlType == 1150) {
                            setNewKey();
                        } else {
                            sendCommandMessage();
                        }
                    }
                }).start();
            }
        }, 1000);


    }

}
