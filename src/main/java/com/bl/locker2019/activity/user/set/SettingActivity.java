/*
 * Settings screen whose buttons show a feature-unavailable toast, open the address list, open the
 * about screen, or log out. Logout first asks for confirmation with CustomAlert.showCancelDialog,
 * and only the confirm listener calls SettingPresenter.upCid, which does the logout on the server
 * and locally.
 */
package com.bl.locker2019.activity.user.set;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.shop.address.MyAddressActivity;
import com.bl.locker2019.activity.user.set.about.AboutActivity;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(SettingPresenter.class)
public class SettingActivity extends BaseActivity<SettingPresenter> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.setting), true);
    }

    @OnClick(R.id.bt_update)
    void setBtUpdate() {
        ToastUtils.show(getString(R.string.funtion_unavailable));
    }

    @OnClick(R.id.btn_address)
    void setBtnAddress() {
        MyAddressActivity.startActivity(this);
    }

    @OnClick(R.id.bt_about)
    void setBtAbout() {
        IntentUtils.startActivity(this, AboutActivity.class);
    }

    @OnClick(R.id.bt_logout)
    void logout() {
        // The presenter call sits inside the listener, so closing the dialog without confirming
        // leaves the user logged in.
        CustomAlert.showCancelDialog(this, getString(R.string.logout_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().upCid();
            }
        });
    }
}
