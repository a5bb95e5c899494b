/*
 * Profile tab of the user area. Once its view exists, the lazy-load hook fills the nickname,
 * avatar and user id from the user held by App. Six buttons lead to other screens: every tap
 * vibrates first and is then dispatched by view id. Logging out goes through a confirmation dialog
 * and then calls the SettingPresenter named in the annotation.
 */
package com.bl.locker2019.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.user.collection.CollectionActivity;
import com.bl.locker2019.activity.user.info.UserInfoActivity;
import com.bl.locker2019.activity.user.myorder.MyOrderActivity;
import com.bl.locker2019.activity.user.set.SettingPresenter;
import com.bl.locker2019.activity.user.set.about.AboutActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.utils.GlideUtils;
import com.bl.locker2019.utils.VibrateHelp;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.ToolsUtils;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.widget.CircleImageView;

@RequiresPresenter(SettingPresenter.class)
public class UserFragment extends RxBaseLazyFragment<SettingPresenter> {
    @BindView(R.id.txt_nick_name)
    TextView txt_nick_name;
    @BindView(R.id.img_user_head)
    CircleImageView img_user_head;
    @BindView(R.id.txt_user_id)
    TextView txt_user_id;


    @Override
    public void finishCreateView(Bundle state) {
        isAlways = true;
        initWidget();
    }

    private void initWidget() {

    }

    @Override
    protected void lazyLoad() {

        // With no user held, the header views keep their layout defaults instead of failing on
        // null.
        if (App.getInstance().getUserBean() != null) {
            txt_nick_name.setText(App.getInstance().getUserBean().getNickName());
            GlideUtils.loadImg(UserFragment.this, img_user_head, App.getInstance().getUserBean().getPicUrl());
            txt_user_id.setText(App.getInstance().getUserBean().getUserId());
        }

    }


    @OnClick({R.id.btn_my_bill, R.id.btn_my_order,R.id.btn_use_desc,R.id.btn_logout, R.id.bt_user,R.id.btn_my_setting})
    void onClick(View view) {
        // The vibration runs for every listed button before the switch, including logout, which
        // may still be cancelled in the dialog.
        VibrateHelp.vSimple(getSupportActivity());
        switch (view.getId()) {
            case R.id.btn_my_bill:
                IntentUtils.startActivity(getActivity(), CollectionActivity.class);
                break;
            case R.id.btn_my_order:
                IntentUtils.startActivity(getActivity(), MyOrderActivity.class);
                break;
            case R.id.btn_use_desc:
                // A language code of 0 selects the Chinese instructions page and any other value
                // the English one; the page title string and the address travel in the bundle
                // under the keys name and url.
                int language = ToolsUtils.getLanguage(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("name", getString(R.string.use_desc));
                bundle.putString("url", language == 0 ?"http://www.iotvendor.example/instructions.html?language=zh" : "http://www.iotvendor.example/instructions.html?language=en");
                IntentUtils.startActivity(getActivity(), BaseH5Activity.class,bundle);
                break;
            case R.id.btn_my_setting:
                IntentUtils.startActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.btn_logout:
                // Nothing happens until the user confirms; only then does the presenter's upCid
                // run, and cancelling calls nothing.
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.logout_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().upCid();
                    }
                });
                break;
            case R.id.bt_user:
                // The avatar's current bitmap is passed on, so the next screen gets whatever image
                // has loaded so far.
                UserInfoActivity.startActivity(getActivity(), img_user_head.getBitmap());
                break;

        }
    }



    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user;
    }
}
