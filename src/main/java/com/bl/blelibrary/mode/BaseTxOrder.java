package com.bl.blelibrary.mode;

/**
 * A type-0 order; CMDUtils.exchangeInfo makes its frame. The lock answers with the command's second
 * byte plus one (0601 → 0602).
 */
public class BaseTxOrder implements Order {
    private final String cmd;
    private final byte[] data;

    public BaseTxOrder(String cmd, byte[] data) {
        this.cmd = cmd;
        this.data = data;
    }

    // [len, payload…]
    protected static byte[] withLength(byte[] payload) {
        byte[] data = new byte[payload.length + 1];
        data[0] = (byte) payload.length;
        System.arraycopy(payload, 0, data, 1, payload.length);
        return data;
    }

    @Override
    public String getCmd() {
        return cmd;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
