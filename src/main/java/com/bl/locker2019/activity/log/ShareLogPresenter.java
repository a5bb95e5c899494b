/*
 * Fetches a lock's share records from the server and hands the parsed list to ShareLogFragment.
 * The lock id string "-1" is sent as -1, and any other value is parsed as an integer, so it must
 * be a decimal number or parsing throws. Both branches use the same success handler and the
 * logged-in user's id.
 */
package com.bl.locker2019.activity.log;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.AuthRequestBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

import java.util.List;

public class ShareLogPresenter extends BasePresenter<ShareLogFragment> {

    public void getShareLog(String lockId) {

        // lockId must be non-null because equals is called on it.
        if(!lockId.equals("-1"))
        //获取授权分享记录
        LockModel.requestAuthList(App.getInstance().getUserBean().getId(),Integer.parseInt(lockId),1)
        .subscribe(new BaseSubscriber(getView().getActivity(),true) {
            @Override
            public void onSuccess(String responseDesc) {
                // Turns the response string into AuthRequestBean objects through GsonUtil, then
                // replaces the fragment's list.
                List<AuthRequestBean> list = GsonUtil.getObjectList(responseDesc,AuthRequestBean.class);
                getView().setData(list);
            }
        });
        else
            LockModel.requestAuthList(App.getInstance().getUserBean().getId(),-1,1)
                    .subscribe(new BaseSubscriber(getView().getActivity(),true) {
                        @Override
                        public void onSuccess(String responseDesc) {
                            List<AuthRequestBean> list = GsonUtil.getObjectList(responseDesc,AuthRequestBean.class);
                            getView().setData(list);
                        }
                    });
    }
}
