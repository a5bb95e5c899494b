/*
 * Loads the signed-in user's orders for one status code and hands the parsed OrderBean list to the
 * fragment, which also calls getList again on each pull-to-refresh.
 */
package com.bl.locker2019.activity.user.myorder.item;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.OrderBean;
import com.bl.locker2019.model.ShopModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

public class MyOrderItemPresenter extends BasePresenter<MyOrderItemFragment> {

    // status 0 全部, 1 待付款, 2 待发货, 3 待收货
    public void getList(int status) {
        ShopModel.myOrder(App.getInstance().getUserBean().getId(), status)
                .subscribe(new BaseSubscriber(getView().getActivity()) {
                    @Override
                    public void onSuccess(String res) {
                        // Parsing happens inside the success callback, so the fragment only ever
                        // receives OrderBean lists, never the raw response.
                        getView().setData(GsonUtil.getObjectList(res, OrderBean.class));
                    }
                });
    }
}
