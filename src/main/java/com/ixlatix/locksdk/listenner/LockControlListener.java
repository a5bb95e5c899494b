package com.ixlatix.locksdk.listenner;

/**
 * 锁控制回调的公共部分，SdkSpecCreator.lockControlListener 接收它的子接口
 */
public interface LockControlListener {

    /**
     * @param code 失败码（2100 连接 ... 2190 授权）
     */
    void onFailed(int code, String msg);

    /**
     * @param type 进度：4100 连接中，4200 验证中，4300 操作中
     */
    void onOperate(int type, String msg);
}
