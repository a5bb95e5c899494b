/*
 * Loads the password list for one lock and removes entries from it on the server for the signed-in
 * user. Delete and clear both call getData with the same lock id on success, so the activity gets
 * the full server list. A failed request leaves the shown list unchanged.
 */
package com.bl.locker2019.activity.lock.password;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LockPasswordBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

/**
 * Server side of the password list. Deletes and clears run after the lock has confirmed them and
 * reload the list.
 */
public class PasswordPresenter extends BasePresenter<PasswordActivity> {

    public void getData(String lockId) {
        LockModel.passwordList(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getView().setPasswordList(GsonUtil.getObjectList(data, LockPasswordBean.class));
                    }
                });
    }

    /**
     * Deletes one record by its id, then reloads.
     */
    public void deletePassword(final String lockId, int id) {
        LockModel.deletePassword(App.getInstance().getUserBean().getId(), lockId, id)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getData(lockId);
                    }
                });
    }

    /**
     * Clears the lock's password group in one request before reloading.
     */
    public void cleanPasswordGroup(final String lockId) {
        LockModel.cleanPasswordGroup(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getData(lockId);
                    }
                });
    }
}
