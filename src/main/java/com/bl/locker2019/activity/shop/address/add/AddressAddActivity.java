/*
 * Lets the user enter a new delivery address or edit a stored one, then saves it through
 * AddressAddPresenter. An int extra "id" picks the mode: 0, or no extra, means add, and the
 * default-switch row is hidden. A nonzero id loads the matching AddressBean from the local DAO to
 * prefill the form. The region text comes from BottomDialog's selection callback, with each level
 * on its own line. On save, the fields are checked in order and passed to the presenter's add or
 * update call. The public success methods then either ask for setDefault when the switch is on or
 * close the screen.
 */
package com.bl.locker2019.activity.shop.address.add;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.AddressBean;
import com.chingtech.jdaddressselector.AddressSelector;
import com.chingtech.jdaddressselector.BottomDialog;
import com.chingtech.jdaddressselector.model.City;
import com.chingtech.jdaddressselector.model.County;
import com.chingtech.jdaddressselector.model.Province;
import com.chingtech.jdaddressselector.model.Street;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.RegularUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.sunshine.dao.db.AddressBeanDao;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

@RequiresPresenter(AddressAddPresenter.class)
public class AddressAddActivity extends BaseActivity<AddressAddPresenter> implements AddressSelector.OnAddressSelectedListener {
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.txt_area)
    TextView txt_area;
    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.swt_default)
    SwitchButton swt_default;
    @BindView(R.id.layout_default)
    LinearLayout layout_default;
    BottomDialog addressDialog;

    /**
     * Opens the screen in add mode; no "id" extra is put, so initWidget reads the default 0.
     */
    public static void startActivity(Activity activity) {
        IntentUtils.startActivity(activity, AddressAddActivity.class);
    }

    /**
     * Opens the screen in edit mode; id should be nonzero, because 0 is read back as add mode.
     */
    public static void startActivity(Activity activity, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        IntentUtils.startActivity(activity, AddressAddActivity.class, bundle);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address_add;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    /**
     * Key of the address being edited, read from the "id" extra; 0 selects add mode, and the value
     * is passed to updateAddress and setDefault.
     */
    int id;

    /**
     * Builds the area dialog before any click can reach OnClick, then prefills from the DAO when
     * id is nonzero. If no row matches, the form stays empty but id stays nonzero, so save still
     * takes the update path.
     */
    private void initWidget() {
        setToolBarInfo(getRsString(R.string.add_address), true);
        id = getIntent().getIntExtra("id", 0);
        addressDialog = new BottomDialog(this);
        addressDialog.setOnAddressSelectedListener(this);
        if (id != 0) {
            List<AddressBean> list = App.getInstance().getDaoSession().getAddressBeanDao().queryBuilder().where(AddressBeanDao.Properties.Id.eq(id)).list();
            if (list.size() > 0) {
                AddressBean bean = list.get(0);
                txt_name.setText(bean.getUserName());
                txt_phone.setText(bean.getUserTel());
                // A newline is added only before a present part after the first. For example,
                // province "A", city "B", area null and street "D" give "A\nB\nD", the same format
                // onAddressSelected produces.
                StringBuilder region = new StringBuilder();
                if (bean.getProvince() != null) {
                    region.append(bean.getProvince());
                }
                if (bean.getCity() != null) {
                    region.append("\n");
                    region.append(bean.getCity());
                }
                if (bean.getArea() != null) {
                    region.append("\n");

                    region.append(bean.getArea());
                }
                if (bean.getStreet() != null) {
                    region.append("\n");
                    region.append(bean.getStreet());
                }
                txt_area.setText(region.toString());
                txt_address.setText(bean.getAddress());
                swt_default.setChecked(bean.getDf() == 1 ? true : false);
            }
        } else {
            // In add mode the default row is hidden, but swt_default still keeps its layout state,
            // and onAddressAddSuccess reads it.
            layout_default.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.txt_area})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.txt_area:
                // The dialog is created in initWidget, which runs from initViews before the user
                // can click.
                addressDialog.show();
                break;
        }
    }


    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        StringBuilder builder = new StringBuilder();
        if (province != null) {
            builder.append(province.getName());
        }
        if (city != null) {
            builder.append("\n");
            builder.append(city.getName());
        }

        if (county != null) {
            builder.append("\n");
            builder.append(county.getName());
        }
        if (street != null) {
            builder.append("\n");
            builder.append(street.getName());
        }
        txt_area.setText(builder.toString());
        addressDialog.dismiss();
    }

    @OnClick({R.id.btn_save})
    void onBtnSaveClick() {
        String name = txt_name.getText().toString().trim();
        String phone = txt_phone.getText().toString().trim();
        // The region is the newline-joined text of txt_area, sent as one string rather than split
        // back into levels.
        String quyu = txt_area.getText().toString().trim();
        String address = txt_address.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.please_enter_consignee);
            return;
        }
        if (TextUtils.isEmpty(phone) || !RegularUtils.isMobileExact(phone)) {
            ToastUtils.show(R.string.please_enter_phone_number);
            return;
        }
        if (TextUtils.isEmpty(quyu)) {
            ToastUtils.show(R.string.Please_select_region);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(R.string.Please_enter_full_address);
            return;
        }

        // The add call carries no default flag; when the switch is on, the default is set later in
        // onAddressAddSuccess.
        if (id == 0) {
            getPresenter().addAddress(name, phone, "中国", quyu, address);
        } else {
            getPresenter().updateAddress(id, name, phone, "中国", quyu, address, swt_default.isChecked());
        }
    }

    /**
     * When the switch is checked, this requests setDefault(id) instead of closing the screen;
     * otherwise it returns at once with backActivity.
     */
    public void onAddressAddSuccess() {
        ToastUtils.show(R.string.add_success);
        if (swt_default.isChecked()) {
            getPresenter().setDefault(id);
        } else {
            backActivity();
        }
    }

    /**
     * Same branch as the add case: a checked switch leads to setDefault(id), otherwise the screen
     * closes.
     */
    public void onAddressUpdateSuccess() {
        ToastUtils.show(R.string.successfully_modified);
        if (swt_default.isChecked()) {
            getPresenter().setDefault(id);
        } else {
            backActivity();
        }
    }
}
