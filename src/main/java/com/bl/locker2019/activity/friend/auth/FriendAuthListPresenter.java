package com.bl.locker2019.activity.friend.auth;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.FriendAuthBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

/**
 * My locks with the friend's access to each (pId = the friend's user id). A switch grants the
 * lock permanently or revokes it, then the list reloads.
 */
public class FriendAuthListPresenter extends BasePresenter<FriendAuthListActivity> {

    public void getAuthLock(int pId) {
        LockModel.getAuthLock(App.getInstance().getUserBean().getId(), pId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String s) {
                        getView().setFriendAuthList(GsonUtil.getObjectList(s, FriendAuthBean.class));
                    }
                });
    }

    public void authLock(FriendAuthBean bean, final int pId) {
        int userId = App.getInstance().getUserBean().getId();
        BaseSubscriber subscriber = new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String s) {
                getAuthLock(pId);
            }
        };
        if (bean.getIsAuth() == 0) {
            UserModel.authLock(userId, String.valueOf(pId), bean.getId(), 1, 0, 0, 0).subscribe(subscriber);
        } else {
            UserModel.unAuthLock(userId, String.valueOf(pId), bean.getId()).subscribe(subscriber);
        }
    }
}
