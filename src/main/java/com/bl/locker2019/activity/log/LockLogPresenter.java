package com.bl.locker2019.activity.log;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LockLogBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

/**
 * Shared by LogActivity and the two unlock-log pages; only LockLogFragment loads through it.
 * lockId "-1" asks for the logs of all locks.
 */
public class LockLogPresenter extends BasePresenter<LockLogFragment> {

    public void getLockLog(String lockId) {
        LockModel.getUseLockLog(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView().getActivity(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getView().setData(GsonUtil.getObjectList(data, LockLogBean.class));
                    }
                });
    }
}
