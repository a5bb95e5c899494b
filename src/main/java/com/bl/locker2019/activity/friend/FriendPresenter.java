/*
 * Looks up a user by a numeric code and, if the server returns any data, asks for confirmation
 * before sending a friend request from the signed-in user to that id. The code is parsed with
 * Integer.parseInt in both steps, so a non-numeric code throws NumberFormatException before any
 * request.
 */
package com.bl.locker2019.activity.friend;

import android.text.TextUtils;
import android.view.View;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.view.CustomAlert;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class FriendPresenter extends BasePresenter<FriendFragment> {

    public void getInfo(final String code) {
        UserModel.getInfo(Integer.parseInt(code)).subscribe(new BaseSubscriber(getView().getActivity(),true) {
            @Override
            public void onSuccess(String t) {
                // Any non-empty reply counts as the user existing; an empty one shows the
                // not-found toast.
                if(!TextUtils.isEmpty(t)){
                    showAddAlert(code);
                }else{
                    ToastUtils.show(getView().getString(R.string.user_info_not_exist));
                }
            }
        });
    }


    private void showAddAlert(final String code) {
        CustomAlert.showCancelDialog(getView().getActivity(), getView().getString(R.string.add_friend_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel.sendFriends(App.getInstance().getUserBean().getId(), Integer.parseInt(code))
                        .subscribe(new BaseSubscriber(getView().getActivity()) {

                    @Override
                    public void onSuccess(String t) {
                        ToastUtils.show(getView().getString(R.string.sent_success));
                    }
                });
            }
        });
    }
}
