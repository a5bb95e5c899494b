/*
 * Forwards connectivity-change broadcasts to one shared callback: each CONNECTIVITY_ACTION intent
 * is logged, mapped to a network type by NetworkUtils.getNetWorkType and passed to the NetEvevt
 * taken from BaseActivity.evevt.
 */
package com.valtalia.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valtalia.library.mvp.BaseActivity;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.NetworkUtils;

/**
 * 网络变化广播监听
 */

public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * The reference is copied once, when the receiver is constructed, so a later reassignment of
     * BaseActivity.evevt is not seen by this instance.
     */
    public NetEvevt evevt = BaseActivity.evevt;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.show("broadcast",intent.getAction());
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetworkUtils.getNetWorkType(context);
            // 接口回调传过去状态的类型
            evevt.onNetChange(netWorkState);
        }
    }

    // 自定义接口
    public interface NetEvevt{
        public void onNetChange(int netMobile);
    }
}
