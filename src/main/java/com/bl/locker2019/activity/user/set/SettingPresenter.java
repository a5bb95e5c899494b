/*
 * Logs the user out: upCid sends the current user's id through UserModel and, on success, wipes
 * the local session. The success path deletes the stored users, resets a saved int for each stored
 * device, deletes the devices, drops the in-memory user, finishes all activities back to the
 * welcome screen and then clears the saved token. A failure or an error keeps all local data and
 * shows an exit-failure toast.
 */
package com.bl.locker2019.activity.user.set;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.Config;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ActManager;
import com.valtalia.library.utils.PreferencesUtils;
import com.valtalia.library.utils.ToastUtils;

// The view is UserFragment or SettingActivity
public class SettingPresenter extends BasePresenter<Object> {
    public void upCid() {
        // The view is used directly when it is an Activity and otherwise cast to a support
        // Fragment to reach its activity; any other view type throws ClassCastException here.
        final Activity activity = getView() instanceof Activity ? (Activity) getView() : ((Fragment) getView()).getActivity();
        UserModel.upCid(App.getInstance().getUserBean().getId(), "").subscribe(new BaseSubscriber(activity) {
            @Override
            public void onSuccess(String result) {
                App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                for (DeviceListBean bean : App.getInstance().getDaoSession().getDeviceListBeanDao().loadAll()) {
                    // The key is the device's MAC joined to a fixed suffix, so each device's
                    // setting is reset to 0 before the device rows are deleted and their MACs are
                    // lost.
                    UtilSharedPreference.saveInt(activity, bean.getMac() + "com.nokelock.y.activity.openTpye", 0);
                }
                App.getInstance().getDaoSession().getDeviceListBeanDao().deleteAll();
                App.getInstance().setUserBean(null);
                ActManager.getAppManager().finishAllActivityAndWelcome();
                // The token is reset last, as an empty string.
                PreferencesUtils.putString(Config.APP_TOKEN, "");
            }

            @Override
            public void onFail(String msg) {
                // super.onFail runs the subscriber's own failure handling before the toast is
                // shown.
                super.onFail(msg);
                ToastUtils.show(activity.getString(R.string.exit_failure));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.show(activity.getString(R.string.exit_failure));
            }
        });
    }
}
