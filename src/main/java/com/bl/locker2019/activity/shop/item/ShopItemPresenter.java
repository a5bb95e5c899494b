package com.bl.locker2019.activity.shop.item;

import com.bl.locker2019.activity.shop.buy.BuyOrderActivity;
import com.bl.locker2019.bean.ShopBean;
import com.bl.locker2019.model.ShopModel;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.view.BuyPopWindow;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

/**
 * Pages of one product type, and a product's details opening the buy window (colour, count),
 * which leads on to the order.
 */
public class ShopItemPresenter extends BasePresenter<ShopItemFragment> {

    public void getList(int type, final int page, int top) {
        ShopModel.groupList(type, page, top)
                .subscribe(new BaseSubscriber(getView().getActivity()) {
                    @Override
                    public void onSuccess(String res) {
                        getView().setData(GsonUtil.getObjectList(res, ShopBean.class), page);
                    }
                });
    }

    public void getShopInfo(int id) {
        ShopModel.commodityInfo(id)
                .subscribe(new BaseSubscriber(getView().getActivity(), true) {
                    @Override
                    public void onSuccess(String res) {
                        final ShopBean shopBean = GsonUtil.GsonToBean(res, ShopBean.class);
                        new BuyPopWindow(getView().getActivity(), shopBean, new BuyPopWindow.OnOkClickListener() {
                            @Override
                            public void onOkClickListener(int color, int count) {
                                BuyOrderActivity.startActivity(getView().getActivity(), shopBean, color, count);
                            }
                        }).show(getView().getView());
                    }
                });
    }
}
