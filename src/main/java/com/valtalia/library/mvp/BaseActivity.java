package com.valtalia.library.mvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valtalia.library.broadcast.NetBroadcastReceiver;
import com.valtalia.library.utils.ActManager;

/**
 * MVP 页面基类: creates the presenter before the subclass's onCreate code runs and keeps the
 * activity in ActManager while it lives.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    /** 网络变化监听, read by NetBroadcastReceiver when it is created. */
    public static NetBroadcastReceiver.NetEvevt evevt;

    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = BasePresenter.create(this);
        super.onCreate(savedInstanceState);
        ActManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActManager.getAppManager().removeActivity(this);
    }

    public P getPresenter() {
        return presenter;
    }
}
