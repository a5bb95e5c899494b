/*
 * Runs the main screen's server calls and hands results back to the MainActivity view. It
 * registers the push client id, offers an app update, mirrors the address list locally, uploads a
 * lock-use record and then drops the Bluetooth link, and binds a lock. Each call reads the
 * signed-in user's id from the App singleton; only checkVersion checks for a user first. A bind
 * that fails as already bound leads on to sendMessage, which requests authorization for that lock.
 */
package com.bl.locker2019.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bl.blelibrary.utils.BLEUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.AddressBean;
import com.bl.locker2019.bean.VersionBean;
import com.bl.locker2019.model.AppModel;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.ToolsUtils;
import com.igexin.sdk.PushManager;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

public class MainPresenter extends BasePresenter<MainActivity> {

    /**
     * Uploads the push service client id for the current user; the reply body is ignored, so any
     * error display is left to BaseSubscriber.
     */
    public void upCid() {
        UserModel.upCid(App.getInstance().getUserBean().getId(), PushManager.getInstance().getClientid(getView().getApplicationContext())).subscribe(new BaseSubscriber(getView()) {
            @Override
            public void onSuccess(String result) {

            }
        });
    }

    public void checkVersion() {
        // Without a signed-in user there is no id to send, so no check is made.
        if (App.getInstance().getUserBean() == null)
            return;
        AppModel.checkVersion(App.getInstance().getUserBean().getId(), ToolsUtils.getVersion(getView().getApplicationContext()),
                0).subscribe(new BaseSubscriber(getView()) {
            @Override
            public void onSuccess(String result) {
                // An empty reply, or one whose version is empty, means there is no update to
                // offer.
                if (TextUtils.isEmpty(result))
                    return;
                VersionBean versionBean = GsonUtil.GsonToBean(result, VersionBean.class);
                if (TextUtils.isEmpty(versionBean.getVersion()))
                    return;
                // A must value of 0 opens the cancelable dialog and any other value uses
                // showDialog; both buttons call downApk with the same url.
                if (versionBean.getMust() == 0) {
                    CustomAlert.showCancelDialog(getView(), versionBean.getDesc(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getView().downApk(versionBean.getUrl());
                        }
                    });
                } else {
                    CustomAlert.showDialog(getView(), versionBean.getDesc(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getView().downApk(versionBean.getUrl());
                        }
                    });
                }
            }
        });
    }

    public void getAddressList() {
        UserModel.getAddressList(App.getInstance().getUserBean().getId()).subscribe(new BaseSubscriber(getView(), false) {
            @Override
            public void onSuccess(String result) {
                List<AddressBean> addressBeanList = GsonUtil.getObjectList(result, AddressBean.class);
                // Deleting before inserting makes the local table mirror exactly the list just
                // received; the insert runs as one transaction.
                App.getInstance().getDaoSession().getAddressBeanDao().deleteAll();
                App.getInstance().getDaoSession().getAddressBeanDao().insertInTx(addressBeanList);
            }
        });
    }

    public void upLockLog(final String name, String lockId, int status, int useType,
                          int electricity, double latitude, double longitude) {
        // Longitude is passed ahead of latitude here, the reverse of this method's own parameter
        // order; the version comes from the shared BLE parameters.
        LockModel.upUseLockLog(name, App.getInstance().getUserBean().getId(), lockId, status, useType,
                longitude, latitude,
                GlobalParameterUtils.getInstance().getVersion(), electricity).subscribe(new BaseSubscriber(getView(), false) {
            @Override
            public void onSuccess(String result) {
                // The Bluetooth connection is closed only after the log upload succeeds.
                BLEUtils.disconnectBLE(getView());
            }
        });
    }

    public void bindDevice(final int lockNum, String deviceToken) {
        LockModel.bindDevice(App.getInstance().getUserBean().getId(), lockNum, deviceToken).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getView().getString(R.string.device_add_success));
                IntentUtils.finish(getView());
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A fail message of 5001 is taken as the lock already being bound; the confirm
                // dialog then offers to request authorization for the same lock number.
                if ("5001".equals(msg)) {
                    // The Handler is created on the thread running onFail and posts the dialog 500
                    // ms later, after the base failure handling has run.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            DialogUtils.showConfirmDialog(getView(), getView().getString(R.string.device_has_been_bound_hint),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendMessage(lockNum);
                                        }
                                    });
                        }
                    }, 500);
                }
            }
        });
    }

    public void sendMessage(int lockFactoryNum) {
        // Sends an authorization request for the given lock number and confirms with a toast.
        UserModel.requestAuth(lockFactoryNum).subscribe(new BaseSubscriber(getView()) {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getView().getString(R.string.sent_success));
            }
        });
    }
}
