/*
 * Loads who holds a lock and grants or revokes it for a batch of friends. After a change it
 * reloads the holder list so the screen reflects the server.
 */
package com.bl.locker2019.activity.lock.auth;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LockAuthBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

/**
 * Grants (permanently) or revokes one lock for several friends at once; friendIds is a comma list.
 */
public class LockAuthBatchPresenter extends BasePresenter<LockAuthBatchActivity> {

    public void getLockAuthList(int lockId) {
        LockModel.getLockAuth(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String s) {
                        getView().setLockAuthList(GsonUtil.getObjectList(s, LockAuthBean.class));
                    }
                });
    }

    public void authLock(boolean grant, String friendIds, final int lockId) {
        int userId = App.getInstance().getUserBean().getId();
        // One subscriber serves both branches: on success it shows a toast and reloads the list
        // for the same lock, which is why lockId is final.
        BaseSubscriber subscriber = new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String s) {
                ToastUtils.show(R.string.submission_of_success);
                getLockAuthList(lockId);
            }
        };
        if (grant) {
            // The fixed 1, 0, 0, 0 arguments are passed unchanged for every batch grant.
            UserModel.authLock(userId, friendIds, lockId, 1, 0, 0, 0).subscribe(subscriber);
        } else {
            // Revoking takes only the user, the friend list and the lock.
            UserModel.unAuthLock(userId, friendIds, lockId).subscribe(subscriber);
        }
    }
}
