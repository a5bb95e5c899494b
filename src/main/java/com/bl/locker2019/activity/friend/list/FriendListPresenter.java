/*
 * Fetches the current user's friends, friend requests and unlock requests, and hands each parsed
 * FriendBean list to the FriendView. It also handles adding a scanned user as a friend. Every
 * request uses the logged-in user's id from App and subscribes with a BaseSubscriber bound to the
 * view's activity. Adding runs getInfo, then a confirm dialog, then sendFriends, and ends by
 * reloading the friend list.
 */
package com.bl.locker2019.activity.friend.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.view.CustomAlert;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

public class FriendListPresenter extends BasePresenter<FriendListPresenter.FriendView> {

    /** The friend lists it serves: FriendFragment, FriendListFragment and FriendListActivity. */
    public interface FriendView {
        /** A fragment's own; an activity is itself. */
        default Activity getActivity() {
            return (Activity) this;
        }

        String getString(int resId);

        void setFriendList(List<FriendBean> list);

        void setRequestList(List<FriendBean> list);

        /** FriendListActivity asks for no unlock requests. */
        default void setUnlockRequestList(List<FriendBean> list) {
        }
    }

    /**
     * Looks up the scanned user and, if found, offers to send a friend request.
     */
    public void getInfo(final String code) {
        // code must be a decimal int string, which FriendListFragment checks with isDigit before
        // calling.
        UserModel.getInfo(Integer.parseInt(code))
                .subscribe(new BaseSubscriber<String>(getView().getActivity(), true) {
                    @Override
                    public void onSuccess(String result) {
                        // Any non-empty reply counts as an existing user; its content is not read.
                        if (!TextUtils.isEmpty(result)) {
                            showAddAlert(code);
                        } else {
                            ToastUtils.show(getView().getString(R.string.user_info_not_exist));
                        }
                    }
                });

    }

    public void getRequestFriendList() {
        UserModel.getReqFriendList(App.getInstance().getUserBean().getId())
                .subscribe(new BaseSubscriber<String>(getView().getActivity()) {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is parsed as a list of FriendBean. FriendListFragment only
                        // uses it to show or hide its badge.
                        getView().setRequestList(GsonUtil.getObjectList(result, FriendBean.class));
                    }
                });
    }

    public void getUnlockRequestFriendList() {
        // Passes the fixed arguments -1 and 0 after the user id, and hands the parsed list to
        // setUnlockRequestList.
        LockModel.requestAuthList(App.getInstance().getUserBean().getId(), -1, 0)
                .subscribe(new BaseSubscriber<String>(getView().getActivity()) {
                    @Override
                    public void onSuccess(String result) {
                        getView().setUnlockRequestList(GsonUtil.getObjectList(result, FriendBean.class));
                    }
                });
    }

    private void showAddAlert(final String code) {
        CustomAlert.showCancelDialog(getView().getActivity(), getView().getString(R.string.add_friend_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the dialog's confirm action is tapped. The request goes from the
                // logged-in user to the scanned id.
                UserModel.sendFriends(App.getInstance().getUserBean().getId(), Integer.parseInt(code))
                        .subscribe(new BaseSubscriber<String>(getView().getActivity(), true) {
                            @Override
                            public void onSuccess(String result) {
                                ToastUtils.show(getView().getString(R.string.sent_success));
                                // Reloads the friend list after a request is sent.
                                getFriendList();
                            }
                        });
            }
        });
    }

    public void getFriendList() {
        // Read at call time, so each reload follows whichever user is currently logged in.
        int userId = App.getInstance().getUserBean().getId();
        UserModel.getFriendList(userId)
                .subscribe(new BaseSubscriber<String>(getView().getActivity()) {
                    @Override
                    public void onSuccess(String result) {
                        getView().setFriendList(GsonUtil.getObjectList(result, FriendBean.class));
                    }
                });
    }
}
