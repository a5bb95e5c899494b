/*
 * Sends the card-list server requests for CardListActivity, each for the logged-in user's id and
 * the given lock. getData parses the reply into LockCardBeans and hands them to setCardList.
 * cleanDoorCard, deleteCard and updateCardName each call getData again on success, so after a
 * successful change the screen shows the server's fresh list.
 */
package com.bl.locker2019.activity.lock.card;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LockCardBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class CardListPresenter extends BasePresenter<CardListActivity> {

    public void getData(String lockId) {
        LockModel.cardList(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        // Replaces the whole list in the activity, which also reattaches the
                        // tap-to-delete handler.
                        getView().setCardList(GsonUtil.getObjectList(data, LockCardBean.class));
                    }
                });
    }

    public void cleanDoorCard(String lockId) {
        LockModel.cleanDoorCard(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getData(lockId);
                    }
                });
    }

    public void deleteCard(final String lockId, String cardId) {
        LockModel.deleteCard(App.getInstance().getUserBean().getId(), lockId, cardId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getData(lockId);
                    }
                });
    }

    public void updateCardName(final String lockId, String cardId, String cardName) {
        LockModel.updateCardName(App.getInstance().getUserBean().getId(), lockId, cardId, cardName)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        // Success shows a toast before reloading; on failure the base handling
                        // runs first and then an update-failed toast.
                        ToastUtils.show(R.string.successfully_modified);
                        getData(lockId);
                    }

                    @Override
                    public void onFail(String data) {
                        super.onFail(data);
                        ToastUtils.show(getView().getString(R.string.update_fail));
                    }
                });
    }
}
