package com.bl.blelibrary.utils;

/**
 * The lock the app is working with: its type (0 default, 6 and 7 the two-character protocols,
 * 8 and 9 NFC and ink-screen labels), keys, MAC and what the lock last reported.
 */
public class GlobalParameterUtils {
    private static final GlobalParameterUtils instance = new GlobalParameterUtils();

    private int type;
    private byte[] key;
    private byte[] hmacKey;
    private String password;
    private String mac;
    private String deviceId;
    private byte[] nfcPassword = new byte[0];
    private byte[] token;
    private String version;
    private byte power;
    private byte[] data;

    public static GlobalParameterUtils getInstance() {
        return instance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    // 逗号分隔的十进制字节值，否则为十六进制
    public void setKey(String key) {
        if (key.contains(",")) {
            String[] values = key.split(",");
            this.key = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                this.key[i] = (byte) Integer.parseInt(values[i].trim());
            }
        } else {
            this.key = ConvertUtils.hexString2Bytes(key);
        }
    }

    public void setHmacKey(byte[] hmacKey) {
        this.hmacKey = hmacKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public byte[] getNfcPassword() {
        return nfcPassword;
    }

    // 十六进制
    public void setNfcPassword(String nfcPassword) {
        this.nfcPassword = nfcPassword == null ? new byte[0] : ConvertUtils.hexString2Bytes(nfcPassword);
    }

    public byte[] getToken() {
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPower(byte power) {
        this.power = power;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
