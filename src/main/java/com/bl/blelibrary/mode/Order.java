package com.bl.blelibrary.mode;

/**
 * An order for the lock: a hex command code and its data, [len, payload…].
 */
public interface Order {

    // 修改密码：先发原密码，再发新密码
    enum TYPE {
        RESET_PASSWORD, RESET_PASSWORD2
    }

    String getCmd();

    byte[] getData();
}
