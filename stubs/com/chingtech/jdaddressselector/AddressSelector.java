package com.chingtech.jdaddressselector;

import com.chingtech.jdaddressselector.model.City;
import com.chingtech.jdaddressselector.model.County;
import com.chingtech.jdaddressselector.model.Province;
import com.chingtech.jdaddressselector.model.Street;

/** Stand-in for JDAddressSelector's AddressSelector; the app uses its selection callback. */
public final class AddressSelector {

    public interface OnAddressSelectedListener {
        void onAddressSelected(Province province, City city, County county, Street street);
    }
}
