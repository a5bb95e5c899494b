package com.bl.locker2019.activity.user.set;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.user.UserFragment;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.Config;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ActManager;
import com.valtalia.library.utils.PreferencesUtils;
import com.valtalia.library.utils.ToastUtils;

public class SettingPresenter extends BasePresenter<UserFragment> {
    public void upCid() {
        // Sends an empty cid for the current user. Local state is cleared only after the server
        // reports success.
        UserModel.upCid(App.getInstance().getUserBean().getId(), "").subscribe(new BaseSubscriber(getView().getActivity()) {
            @Override
            public void onSuccess(String result) {
                // Stored user and device rows are removed and the in-memory user is set to null
                // before ActManager takes over the activities.
                App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                App.getInstance().getDaoSession().getDeviceListBeanDao().deleteAll();
                App.getInstance().setUserBean(null);
                ActManager.getAppManager().finishAllActivityAndWelcome();
                // Preferences are reset last, and the token is stored as an empty string.
                PreferencesUtils.putInt("com.nokelock.y.activity.openTpye", 0);
                PreferencesUtils.putString(Config.APP_TOKEN, "");
            }

            @Override
            public void onFail(String msg) {
                // On failure or error the user stays logged in and sees the same failure toast.
                super.onFail(msg);
                ToastUtils.show(getView().getString(R.string.exit_failure));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.show(getView().getString(R.string.exit_failure));
            }
        });
    }
}
