/*
 * Fetches the signed-in user's warning log for one lock and passes the parsed list to the
 * fragment.
 */
package com.bl.locker2019.activity.log;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.WarnLogBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

public class WarnLogPresenter extends BasePresenter<WarnLogFragment> {

    public void getWarnLog(String lockId) {
        // The request needs both the user id and the lock id; on success the JSON string is parsed
        // into WarnLogBean items before it reaches setData.
        LockModel.getWarnLog(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView().getActivity(), true) {
                    @Override
                    public void onSuccess(String data) {
                        getView().setData(GsonUtil.getObjectList(data, WarnLogBean.class));
                    }
                });
    }
}
