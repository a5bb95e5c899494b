/*
 * Lists the fingerprints recorded for a lock and records adds, single deletes and full clears for
 * the signed-in user. Each change calls getData with the same lock id on success, so the activity
 * receives a full fresh list rather than patching its own. On failure nothing is reloaded.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.FingerprintBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

/**
 * Server side of the fingerprint list, keyed by the lock slot (fingerprintId). Every change reloads
 * the list.
 */
public class FingerprintListPresenter extends BasePresenter<FingerprintListActivity> {

    /**
     * Replaces the activity's list with the server's; every change below ends here.
     */
    public void getData(String lockId) {
        LockModel.fingerprintList(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getView().setList(GsonUtil.getObjectList(data, FingerprintBean.class));
                    }
                });
    }

    /**
     * Called with the slot and label of a fingerprint; the list is reloaded only once the server
     * accepts it.
     */
    public void addFingerprint(int fingerprintId, final String lockId, String name) {
        LockModel.addFingerprint(App.getInstance().getUserBean().getId(), lockId, fingerprintId, name)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getData(lockId);
                    }
                });
    }

    /**
     * Removes one slot's record; lockId is final so the callback can reload the same lock.
     */
    public void deleteFingerprint(final String lockId, int fingerprintId) {
        LockModel.deleteFingerprint(App.getInstance().getUserBean().getId(), lockId, fingerprintId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getData(lockId);
                    }
                });
    }

    /**
     * Clears every fingerprint record of the lock in one request.
     */
    public void cleanFingerprint(final String lockId) {
        LockModel.cleanFingerprint(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getData(lockId);
                    }
                });
    }
}
