/*
 * Loads the friends the current user can grant this lock to, and hands the parsed LockAuthBean
 * list to LockAuthActivity.setLockAuthList. authLock revokes a friend's grant and then calls
 * getLockAuthList again, so the view shows the new state.
 */
package com.bl.locker2019.activity.lock.auth;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LockAuthBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

public class LockAuthPresenter extends BasePresenter<LockAuthActivity> {


    /**
     * 获取可授权好友列表
     * @param lockId 锁Id
     */
    public void getLockAuthList(int lockId) {
        LockModel.getLockAuth(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber<String>(getView(), true) {
                    @Override
                    public void onSuccess(String s) {
                        // Parses the response string with GsonUtil.getObjectList before giving the
                        // list to the view.
                        getView().setLockAuthList(GsonUtil.getObjectList(s, LockAuthBean.class));
                    }
                });
    }

    /**
     * 取消已授权好友的锁授权，成功后刷新列表
     *
     * @param lockAuthBean 好友授权信息
     * @param lockId       锁Id
     */
    public void authLock(final LockAuthBean lockAuthBean, final int lockId) {
        // Only a non-zero getIsAuth sends a revoke. A bean with 0 sends no request and the list is
        // not reloaded.
        if (lockAuthBean.getIsAuth() != 0) {//取消授权
            UserModel.unAuthLock(App.getInstance().getUserBean().getId(), String.valueOf(lockAuthBean.getId()), lockId)
                    .subscribe(new BaseSubscriber<String>(getView(), true) {
                        @Override
                        public void onSuccess(String s) {
                            // Reloads the list only after the revoke succeeds.
                            getLockAuthList(lockId);
                        }
                    });
        }

    }


}
