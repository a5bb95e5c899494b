package com.bl.blelibrary.mode;

// 读取锁内开锁记录：回复 0A02 条数 [count_hi, count_lo]，再逐条
// 0A03 [id_hi, id_lo, 方式, 状态, 时间秒(4), hid(4)]
public class ReadOpenLogTxOrder extends BaseTxOrder {

    public ReadOpenLogTxOrder() {
        super("0A01", new byte[]{0x01, 0x01});
    }
}
