/*
 * Handles ReleaseActivity's two network calls. getToken fetches an upload token for one image and
 * passes it back through getView().upImage, which drives the activity's upload chain. release
 * publishes the text and the joined image hashes for the current user.
 */
package com.bl.locker2019.activity.friend.release;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.MessageModel;
import com.bl.locker2019.model.UserModel;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

public class ReleasePresenter extends BasePresenter<ReleaseActivity> {

    public void release(String text, String pics) {
        // If no user is stored, nothing is sent.
        if (App.getInstance().getUserBean() != null) {
            MessageModel.pushCircle(App.getInstance().getUserBean().getId(), text, pics)
                    .subscribe(new BaseSubscriber<String>(getView(), true) {

                        @Override
                        public void onSuccess(String data) {
                        }

                    });
        }
    }

    public void getToken(final int position) {
        // The requested file name is the user id, an underscore, the current millisecond time and
        // ".png"; for user 42 at time 123 it is "42_123.png".
        UserModel.getToke(App.getInstance().getUserBean().getId(), App.getInstance().getUserBean().getId() + "_" + System.currentTimeMillis() + ".png")
                .subscribe(new BaseSubscriber<String>(getView(), false) {

                    @Override
                    public void onSuccess(String data) {
                        // The response is parsed as a JSON object and its "token" field is read.
                        // The position is passed back unchanged so the activity knows which image
                        // to upload.
                        getView().upImage(position, JSON.parseObject(data).getString("token"));
                    }

                });
    }
}
