/*
 * Loads the shop's type list and banner list for ShopFragment and hands the parsed lists back to
 * it. Each request goes out only when a user bean is present; otherwise nothing is called back,
 * and the fragment stays empty until its next lazy load. Replies arrive as JSON strings and are
 * turned into bean lists with GsonUtil before the view method is called.
 */
package com.bl.locker2019.activity.shop;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.ShopBannerBean;
import com.bl.locker2019.bean.ShopTypeBean;
import com.bl.locker2019.model.ShopModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

import java.util.List;

public class ShopPresenter extends BasePresenter<ShopFragment> {
    public void getTypeList() {
        if (App.getInstance().getUserBean() != null) {
            ShopModel.typeList()
                    .subscribe(new BaseSubscriber(getView().getActivity(), true) {
                        @Override
                        public void onSuccess(String res) {
                            List<ShopTypeBean> list = GsonUtil.getObjectList(res, ShopTypeBean.class);
                            getView().onGetType(list);
                        }
                    });
        }
    }

    public void getBannerList() {
        if (App.getInstance().getUserBean() != null) {
            ShopModel.bannerList(100)
                    .subscribe(new BaseSubscriber(getView().getActivity(), true) {
                        @Override
                        public void onSuccess(String res) {
                            List<ShopBannerBean> list = GsonUtil.getObjectList(res, ShopBannerBean.class);
                            getView().setBanner(list);
                        }
                    });
        }
    }
}
