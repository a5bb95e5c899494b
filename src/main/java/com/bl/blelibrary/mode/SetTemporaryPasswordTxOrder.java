package com.bl.blelibrary.mode;

import java.nio.ByteBuffer;

// 设置临时密码：密码(6)、次数、开始秒(4)、有效秒(4，0 为不限)，回复 E402
public class SetTemporaryPasswordTxOrder extends BaseTxOrder {

    public SetTemporaryPasswordTxOrder(byte[] password, int mode, long time, long duration) {
        super("E401", withLength(ByteBuffer.allocate(15).put(password).put((byte) mode)
                .putInt((int) (time / 1000)).putInt((int) (duration / 1000)).array()));
    }
}
