/*
 * Carries UserInfoActivity's server calls through UserModel and updates the shared user state.
 * modify saves the nickname, refreshes the stored user through getInfo and then notifies the view.
 * The head-image flow runs in order: getToken gives the view a token, the view uploads, then
 * upImageUrl records the uploaded hash. upImageUrl also stores the returned picture URL in the app
 * bean and the DAO before calling onUpdateImageSuccess.
 */
package com.bl.locker2019.activity.user.info;

import android.text.TextUtils;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.UserBean;
import com.bl.locker2019.model.UserModel;
import com.fitsleep.sunshinelibrary.utils.Logger;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.google.gson.Gson;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<UserInfoActivity> {

    public void modify(final String remark, String name, String email) {

        // remark is final because the success callback stores it as the nickname and passes it to
        // the view.
        UserModel.modify(App.getInstance().getUserBean().getId(), remark, name, email).subscribe( new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String jsonStr) {
                        App.getInstance().getUserBean().setNickName(remark);
                        getInfo(App.getInstance().getUserBean().getId());
                        getView().onRemarkSuccess(remark);
                    }
                });
    }

    void getInfo(int uid) {

        UserModel.getInfo(uid).subscribe( new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String jsonStr) {
                        // The fetched user replaces every stored UserBean row, so the DAO keeps
                        // just this one user. Its userId is also saved under "LOGIN_ACCOUNT".
                        UserBean user = new Gson().fromJson(jsonStr, UserBean.class);
                        Logger.e(LoginActivity.class.getSimpleName(), user.toString());
                        App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                        App.getInstance().getDaoSession().getUserBeanDao().insert(user);
                        UtilSharedPreference.saveString(getView().getApplicationContext(), "LOGIN_ACCOUNT", user.getUserId());
                    }

                    @Override
                    public void onFail(String errorCode) {
                        // Error code "4002" shows the accout_dose_not_exist toast. Every failure
                        // is still passed on to the base onFail.
                        if (!TextUtils.isEmpty(errorCode)&&errorCode.equals("4002")){
                            ToastUtils.show(getView().getString(R.string.accout_dose_not_exist));


                        }
                        super.onFail(errorCode);
                    }
                });

    }

    public void getToken(final File file) {
        // The requested key is the numeric id, "_", the userId and "head.png"; for example, id 12
        // and userId "abc" give "12_abchead.png".
        UserModel.getToke(App.getInstance().getUserBean().getId(), App.getInstance().getUserBean().getId()+"_"+App.getInstance().getUserBean().getUserId()+"head.png").subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String jsonStr) {
                getView().upImage(file, jsonStr);
            }
        });
    }

    public void upImageUrl(JSONObject response) {
        // optString returns an empty string when the upload response has no "hash" field, and that
        // value is still sent.
        String fileKey = response.optString("hash");
        UserModel.upImageUrl(App.getInstance().getUserBean().getId(), fileKey).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String jsonStr) {
                UserBean bean = App.getInstance().getUserBean();
                // The response string is stored as the picture URL, then the DAO row and App's
                // bean are replaced before the view is told to show the new image.
                bean.setPicUrl(jsonStr);
                App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                App.getInstance().getDaoSession().getUserBeanDao().insert(bean);
                App.getInstance().setUserBean(bean);
                ToastUtils.show(getView().getString(R.string.upload_successfully));
                getView().onUpdateImageSuccess();

            }
        });
    }

}
