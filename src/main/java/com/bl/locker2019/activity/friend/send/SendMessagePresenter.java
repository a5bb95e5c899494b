/*
 * Sends a message from the signed-in user to one friend. When the server accepts it, shows the
 * sent toast and closes the screen.
 */
package com.bl.locker2019.activity.friend.send;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.MessageModel;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class SendMessagePresenter extends BasePresenter<SendMessageActivity> {

    public void sendMessage(int friendId, String content) {
        MessageModel.sendMsg(App.getInstance().getUserBean().getId(), friendId, content)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show(getView().getString(R.string.sent_success));
                        // Only the success path finishes, so after a failure the typed text stays
                        // on screen for another try.
                        IntentUtils.finish(getView());
                    }
                });
    }
}
