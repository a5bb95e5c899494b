/*
 * Fetches the pending friend requests for the signed-in user and answers one of them, using the
 * current user's id from App for both calls. After an answer the list is loaded again, so the
 * screen changes only once the server confirms.
 */
package com.bl.locker2019.activity.friend.request;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

/**
 * Friend requests to me; accepting (status 1) or declining (status 2) one reloads the list.
 */
public class FriendRequestPresenter extends BasePresenter<FriendRequestActivity> {

    public void getRequestFriendList() {
        UserModel.getReqFriendList(App.getInstance().getUserBean().getId())
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String result) {
                        getView().setFriendList(GsonUtil.getObjectList(result, FriendBean.class));
                    }
                });
    }

    public void handlerRequest(FriendBean bean, boolean agree) {
        // bean.getId() is the requester's id; the signed-in user goes first.
        UserModel.addFriend(App.getInstance().getUserBean().getId(), bean.getId(), agree ? 1 : 2)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String result) {
                        // Reloads from the server instead of removing the row locally, so the list
                        // matches the server.
                        getRequestFriendList();
                    }
                });
    }
}
