/*
 * Sends create, update and set-default requests for the signed-in user's addresses, splitting the
 * region text into its four parts first. Each success calls back into the activity, which either
 * reports success or closes the screen.
 */
package com.bl.locker2019.activity.shop.address.add;

import com.bl.locker2019.app.App;
import com.bl.locker2019.model.UserModel;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

import java.util.Arrays;

/**
 * Adds or edits a shipping address. The region comes as "province\ncity\narea\nstreet" and is
 * sent as those four fields.
 */
public class AddressAddPresenter extends BasePresenter<AddressAddActivity> {

    public void addAddress(String name, String phone, String country, String region, String address) {
        String[] parts = split(region);
        UserModel.addAddress(App.getInstance().getUserBean().getId(), name, phone, country, parts[0], parts[1], parts[2], parts[3], address)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String res) {
                        getView().onAddressAddSuccess();
                    }
                });
    }

    public void updateAddress(int id, String name, String phone, String country, String region, String address, boolean isDefault) {
        String[] parts = split(region);
        // isDefault goes to the server as 1 or 0.
        UserModel.updateAddress(App.getInstance().getUserBean().getId(), id, name, phone, country, parts[0], parts[1], parts[2], parts[3], address, isDefault ? 1 : 0)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String res) {
                        getView().onAddressUpdateSuccess();
                    }
                });
    }

    public void setDefault(int id) {
        UserModel.setDefaultAddress(App.getInstance().getUserBean().getId(), id)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String res) {
                        // Setting the default closes the screen through backActivity rather than
                        // through a separate success callback.
                        getView().backActivity();
                    }
                });
    }

    // Missing parts are empty
    private static String[] split(String region) {
        // Arrays.copyOf pads or cuts the split result to exactly four entries, so parts[0] to
        // parts[3] can always be indexed; e.g. "A\nB" splits to [A, B], pads to [A, B, null, null]
        // and ends as [A, B, "", ""], while any fifth part is dropped.
        String[] parts = Arrays.copyOf(region.split("\n"), 4);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null) {
                parts[i] = "";
            }
        }
        return parts;
    }
}
