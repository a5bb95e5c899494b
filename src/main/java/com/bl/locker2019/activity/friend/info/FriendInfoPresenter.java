/*
 * Sends a friend's remark change and a friend deletion to UserModel for FriendInfoActivity, always
 * with the signed-in user's id from App as the owner. Only the success path is handled here. A
 * rename shows a toast and updates the view; a delete finishes the view.
 */
package com.bl.locker2019.activity.friend.info;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.UserModel;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class FriendInfoPresenter extends BasePresenter<FriendInfoActivity> {

    /**
     * name is final so the success callback can pass the same text back to onRemarkSuccess.
     */
    public void resetName(int id, final String name){
        UserModel.editFriendRemark(App.getInstance().getUserBean().getId(), id, name)
                .subscribe(new BaseSubscriber<String>(getView(), true) {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.show(getView().getString(R.string.successfully_modified));
                        getView().onRemarkSuccess(name);
                    }
                });
    }
    public void deleteFriend(int id){
        UserModel.deleteFriend(App.getInstance().getUserBean().getId(), id)
                .subscribe(new BaseSubscriber<String>(getView(), true) {
                    @Override
                    public void onSuccess(String msg) {
                        IntentUtils.finish(getView());
                    }
                });
    }
}
