/*
 * Sends one password record to the server and closes the screen on success. On failure it keeps
 * the screen open and adds its own error toast.
 */
package com.bl.locker2019.activity.lock.password;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.LockModel;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

/**
 * Records a password the lock has accepted; password is "group&pin", type 1 the main password.
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordActivity> {

    public void addPassword(String lockId, String password, String name, int type) {
        LockModel.addPassword(App.getInstance().getUserBean().getId(), lockId, password, name, type)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        // Finishing returns to the previous screen without passing a result.
                        IntentUtils.finish(getView());
                    }

                    @Override
                    public void onFail(String status) {
                        // super runs the base failure handling first; the specific add-password
                        // message is shown after it.
                        super.onFail(status);
                        ToastUtils.show(getView().getString(R.string.add_password_fail));
                    }
                });
    }
}
