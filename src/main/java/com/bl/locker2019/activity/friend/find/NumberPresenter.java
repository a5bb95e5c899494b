/*
 * Chains two requests to add a friend. findUser looks the account up by number or email along with
 * the current user's id, then reads the found user's id from the JSON reply. sendFriendRequest
 * then sends the request with that id. Only a successful second call shows the sent toast and
 * closes the screen.
 */
package com.bl.locker2019.activity.friend.find;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.UserModel;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberPresenter extends BasePresenter<NumberActivity> {


    public void findUser(String number) {


        UserModel.findUser(App.getInstance().getUserBean().getId(), number).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String t) {

                try {
                    // Malformed JSON also ends in the catch, with the same toast saying the user
                    // does not exist.
                    JSONObject jsonObject = new JSONObject(t);
                    // getInt throws if "id" is missing or not numeric. The catch below then sends
                    // no request and says the user does not exist.
                    int id = jsonObject.getInt("id");
                    sendFriendRequest(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(getView().getString(R.string.user_info_not_exist));
                }
            }
        });
    }

    //开始好友申请
    private void sendFriendRequest(int friend_id) {
        UserModel.sendFriends(App.getInstance().getUserBean().getId(), friend_id).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String t) {

                // getView() must still be attached here, because both the toast text and finish
                // use it.
                ToastUtils.show(getView().getString(R.string.sent_success));

                IntentUtils.finish(getView());

            }
        });
    }
}
