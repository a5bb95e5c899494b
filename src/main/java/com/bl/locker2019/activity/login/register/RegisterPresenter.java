/*
 * Network side of registration, driven by RegisterActivity. A code request goes from userIsExist
 * to the activity's permissionFail and then to getCode, and getCode's success starts the
 * activity's countdown. Registration runs register, login and getInfo in turn, each started from
 * the previous step's success. The login token and user id are saved to preferences, the fetched
 * profile replaces the stored user record, and the screen is swapped for MainActivity. Each
 * callback reaches the activity through getView() and changes its button state and timer directly.
 */
package com.bl.locker2019.activity.login.register;

import android.text.TextUtils;
import android.util.Log;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LoginBean;
import com.bl.locker2019.bean.UserBean;
import com.bl.locker2019.model.UserModel;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.Logger;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.google.gson.Gson;
import com.valtalia.library.constant.Constant;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.PreferencesUtils;
import com.valtalia.library.utils.ToastUtils;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {
    public void getCode(String account) {
        UserModel.getCode(account).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                getView().timer.start();
            }

            @Override
            public void onFail(String code) {
                // An empty code shows no message; "1004" gets its own message and any other code
                // gets the generic failure text. The button is unlocked in every case so the user
                // can retry.
                if (!TextUtils.isEmpty(code)) {
                    if (code.equals("1004"))
                        ToastUtils.show(getView().getString(R.string.error_msg_max));
                    else ToastUtils.show(getView().getString(R.string.verification_code_sent_failed));
                }
                getView().btCode.setFocusable(true);
                getView().btCode.setClickable(true);
            }

            @Override
            public void onError(Throwable e) {
                // Keeps the base error handling, then adds the failure message and unlocks the
                // button.
                super.onError(e);
                ToastUtils.show(getView().getString(R.string.verification_code_sent_failed));
                getView().btCode.setFocusable(true);
                getView().btCode.setClickable(true);
            }
        });
    }

    public void userIsExist(String account) {
        UserModel.userIsExist(account).subscribe(new BaseSubscriber(getView(), true) {
            // Success does nothing, so no code is sent in that case.
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String code) {
                if (!TextUtils.isEmpty(code)) {
                    // Only "4002" leads to sending a code. The button is locked first so it can't
                    // be tapped during the request, then permissionFail(0) calls getCode. Other
                    // non-empty codes go to the default failure handling, and an empty code is
                    // ignored.
                    if (code.equals("4002")) {
                        getView().btCode.setFocusable(false);
                        getView().btCode.setClickable(false);
                        getView().permissionFail(0);
                    } else {
                        super.onFail(code);
                    }
                }
            }
        });
    }

    public void register(final String account, final String password, String code) {
        UserModel.register(account, password, code).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                // Logs in with the same credentials the user just registered.
                login(account, password);
            }
        });
    }

    public void login(String account, String password) {
        UserModel.loginByPassword(account, password).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                // An empty token or a user id of 0 ends the chain here, with nothing saved and no
                // navigation.
                if (!TextUtils.isEmpty(loginBean.getToken()) && loginBean.getUserId() != 0) {
                    Log.e(LoginActivity.class.getSimpleName(), "token received");
                    PreferencesUtils.putString(Constant.TOKEN, loginBean.getToken());
                    PreferencesUtils.putInt(Constant.USERID, loginBean.getUserId());
                    getInfo(loginBean.getUserId());
                }
            }
        });
    }

    void getInfo(int userId) {
        UserModel.getInfo(userId).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = new Gson().fromJson(result, UserBean.class);
                Logger.e(LoginActivity.class.getSimpleName(), userBean.toString());
                // Clearing the table before the insert leaves only this user stored locally.
                App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                App.getInstance().getDaoSession().getUserBeanDao().insert(userBean);
                UtilSharedPreference.saveString(getView().getApplicationContext(), "LOGIN_ACCOUNT", userBean.getUserId());
                // Opens the main screen and finishes this one, so Back does not return to
                // registration.
                IntentUtils.startActivityAndFinish(getView(), MainActivity.class);
            }

            @Override
            public void onFail(String code) {
                if (!TextUtils.isEmpty(code)) {
                    if (code.equals("4002"))
                        ToastUtils.show(getView().getString(R.string.accout_dose_not_exist));
                }
                // Runs the default failure handling for every code, after the extra message for
                // "4002".
                super.onFail(code);
            }
        });
    }
}
