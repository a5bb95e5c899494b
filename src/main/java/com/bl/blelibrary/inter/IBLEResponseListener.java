package com.bl.blelibrary.inter;

/**
 * Connection states and lock replies, as WLSAPI parses them (see WLSAPI.addWLSCmdListener).
 */
public interface IBLEResponseListener {

    // 1–6 连接中
    void wlsBleConnecting(int state);

    // 7 已连接
    void wlsBleConnectionSucceeded(int state);

    // 8–11 连接失败
    void wlsBleConnectionFailed(int code);

    // 指令超时
    void wlsCmdTimeOut();

    // token 仅类型0有，类型6/7为 null
    void wlsGetToken(byte[] token, String firmwareVersion);

    void wlsGetPower(boolean success, int power);

    void wlsUnlock(boolean success, int code);

    void wlsLock(boolean success, int code);

    void wlsKeyResult(boolean success, byte code);

    void wlsResetDevice(boolean success, int code);

    void wlsQueryFingerprint(int number);

    void wlsRegisterFingerprintStatus(boolean success, int status);

    void wlsRegisterFingerprint(boolean success, int progress, int status);

    void wlsRegisterFingerprintSuccess(boolean success, int code, int fingerprintId);

    void wlsResetFingerprint(boolean success, int code);

    void wlsDeleteFingerprint(boolean success, int code);

    void wlsFingerprintCheck(boolean success, int code);

    void wlsFingerprintUnlock(boolean success, int code, int fingerprintId);

    void wlsFingerprintMode(boolean success, int mode);

    void wlsSetTime(boolean success, int code);

    void wlsSetKeyPassword(boolean success, int code);

    void wlsChangePassword(boolean success, int code);

    void wlsDeletePassword(boolean success, int code);

    void wlsSetWifiName(boolean success, int code);

    void wlsSetWifiPassword(boolean success, int code);

    void wlsWifiStatus(boolean success, int code);

    void wlsWriteCardMode(boolean success, int code);

    void wlsWriteCardResult(boolean success, int code, int cardNumber, String cardId);

    void wlsUpdateLockDoorInfo(boolean success, int code);

    void wlsDeleteCardById(boolean success, int code);

    void wlsResetCloseLock(boolean success, int code);

    void wlsSetOpenDirection(boolean success, int code);

    void wlsSetMotorTorque(boolean success, int code);

    void wlsSetLockDelay(boolean success, int code);

    void wlsPauseUnlock(boolean success, int code);

    void wlsGetLockStatus(int status);

    void wlsAddPasswordGroup(boolean success, int group);

    void wlsDeletePasswordGroup(boolean success, byte group);

    void wlsCleanPasswordGroup(boolean success, byte code);

    void wlsSetNormalMode(boolean success, int code);

    void wlsQueryNormalMode(int mode);

    // 未解析的回复
    void wlsUndefinedFeedback(String cmd, byte[] data);
}
