/*
 * Talks to UserModel on MyAddressActivity's behalf about the logged-in user's addresses. getList
 * replaces the whole local AddressBean table with the server's list and then tells the activity.
 * deleteAddress removes one address on the server and, on success, calls getList so the table and
 * screen follow. Both read getUserBean().getId() without a check, so they need a logged-in user.
 */
package com.bl.locker2019.activity.shop.address;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.AddressBean;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

import java.util.List;

public class MyAddressPresenter extends BasePresenter<MyAddressActivity> {
    public void getList() {
        UserModel.getAddressList(App.getInstance().getUserBean().getId())
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String res) {
                        List<AddressBean> resList = GsonUtil.getObjectList(res, AddressBean.class);
                        // Clearing before inserting means rows deleted on the server also
                        // disappear locally.
                        App.getInstance().getDaoSession().getAddressBeanDao().deleteAll();
                        App.getInstance().getDaoSession().getAddressBeanDao().insertInTx(resList);
                        getView().setList(resList);
                    }
                });
    }

    public void deleteAddress(int addressId) {
        UserModel.deleteAddress(App.getInstance().getUserBean().getId(), addressId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String res) {
                        getList();
                    }
                });
    }
}
