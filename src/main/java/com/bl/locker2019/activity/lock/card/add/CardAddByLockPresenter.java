/*
 * Saves a card id read by the lock on the server under the current user and lock, then shows a
 * confirmation and closes the calling activity.
 */
package com.bl.locker2019.activity.lock.card.add;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.LockModel;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class CardAddByLockPresenter extends BasePresenter<CardAddByLockActivity> {

    public void addDoorCard(String lockId, String name, String cardNum) {
        // The user id comes from the app-wide user bean. Only the success path is overridden here,
        // so failures get BaseSubscriber's default handling.
        LockModel.addDoorCard(App.getInstance().getUserBean().getId(), lockId, name, cardNum)
                .subscribe(new BaseSubscriber<String>(getView(), true) {

                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show(getView().getString(R.string.add_success));
                        getView().finish();
                    }
                });
    }
}
