/*
 * Sends one friend's lock grant or revoke for the logged-in user and shows a success toast when
 * the request completes. The state flag picks the call: true calls UserModel.authLock with the
 * type, times and count, false calls UserModel.unAuthLock.
 */
package com.bl.locker2019.activity.lock.auth;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.UserModel;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class LockAuthInfoPresenter extends BasePresenter<LockAuthInfoActivity> {

    /**
     * 授权锁
     *
     * @param state     true:授权  false：取消授权
     * @param friendId  被授权用户Id
     * @param lockId    锁Id
     * @param type      授权类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param openCount 开门次数
     */
    public void authLock(boolean state, String friendId, int lockId, Integer type, long startTime, long endTime,int openCount) {
        // A true state sends the full grant. Times are the millis values the activity passes, and
        // the count matters only for type 2.
        if (state) {
            UserModel.authLock(App.getInstance().getUserBean().getId(), friendId, lockId, type, startTime, endTime,openCount)
                    .subscribe(new BaseSubscriber<String>(getView(), true) {
                        @Override
                        public void onSuccess(String s) {
                            ToastUtils.show(R.string.submission_of_success);
                        }
                    });
        } else {
            // A revoke sends only the user, friend and lock ids, so the type, times and count
            // passed in are ignored.
            UserModel.unAuthLock(App.getInstance().getUserBean().getId(), friendId, lockId)
                    .subscribe(new BaseSubscriber<String>(getView(), true) {
                        @Override
                        public void onSuccess(String s) {
                            ToastUtils.show(R.string.submission_of_success);
                        }
                    });
        }
    }
}
