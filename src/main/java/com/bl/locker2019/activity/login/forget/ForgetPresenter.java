/*
 * Carries out the password-reset network calls for ForgetActivity and updates that screen from
 * their callbacks. userIsExist runs first, and only a failure reply with code 4004 disables the
 * code button and requests permissions. After that the activity calls getCode, which starts the
 * countdown on success or re-enables the button on failure. forget submits the new password and,
 * when it succeeds, chains into login and then getInfo. Those store the token, user id and user
 * record before opening MainActivity and closing the screen. Every callback reaches the screen
 * through getView, so the activity's btCode and timer fields are shared state.
 */
package com.bl.locker2019.activity.login.forget;

import android.Manifest;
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

public class ForgetPresenter extends BasePresenter<ForgetActivity> {

    /**
     * 获取验证码
     *
     * @param account
     */
    public void getCode(String account) {
        // On success only the timer is started, and the timer itself keeps the button locked while
        // it runs.
        UserModel.getCode(account).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String msg) {
                // 启动计时器
                getView().timer.start();
            }

            @Override
            public void onFail(String code) {
                super.onFail(code);
                ToastUtils.show(getView().getString(R.string.verification_code_sent_failed));
                // The button was disabled in userIsExist before the permission request, so both
                // failure paths re-enable it or the user could not retry.
                getView().btCode.setFocusable(true);
                getView().btCode.setClickable(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.show(getView().getString(R.string.verification_code_sent_failed));
                getView().btCode.setFocusable(true);
                getView().btCode.setClickable(true);
            }
        });
    }

    /**
     * 获取验证码前判断用户信息是否存在
     *
     * @param account
     */
    public void userIsExist(String account) {
        // The success callback does nothing; which step follows is decided by the failure code in
        // onFail.
        UserModel.userIsExist(account).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFail(String code) {
                // A null or empty code is ignored entirely, without calling the base failure
                // handling.
                if (!TextUtils.isEmpty(code)) {
                    // 获取验证码
                    if (code.equals(("4004"))) {
                        getView().btCode.setFocusable(false);
                        getView().btCode.setClickable(false);
                        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA};
                        getView().requestPermission(permissions, 100);
                    } else if (code.equals("4002")) {
                        // Code 4002 shows an account-not-found toast, and every other code falls
                        // to the base class handling.
                        ToastUtils.show(getView().getString(R.string.user_info_not_exist));
                    } else {
                        super.onFail(code);
                    }
                }
            }
        });
    }

    public void forget(String account, String password, String code) {
        UserModel.forget(account, password, code).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String msg) {
                // The account and new password from the reset request are reused to sign in
                // immediately.
                login(account, password);
            }
        });
    }

    public void login(String account, final String password) {
        UserModel.loginByPassword(account, password).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String msg) {
                LoginBean loginBean = new Gson().fromJson(msg, LoginBean.class);
                // Both a non-empty token and a non-zero user id are needed. Otherwise nothing is
                // stored, and the user stays on this screen with no message from this method.
                if (!TextUtils.isEmpty(loginBean.getToken()) && loginBean.getUserId() != 0) {
                    Log.e(LoginActivity.class.getSimpleName(), "token received");
                    // Token and id are saved before getInfo is called, so they persist even if the
                    // user-info request then fails.
                    PreferencesUtils.putString(Constant.TOKEN, loginBean.getToken());
                    PreferencesUtils.putInt(Constant.USERID, loginBean.getUserId());
                    getInfo(loginBean.getUserId());
                    // 保存登录的用户的信息
                }
            }
        });
    }

    /**
     * 保存用户信息
     *
     * @param userId
     */
    void getInfo(int userId) {
        UserModel.getInfo(userId).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String msg) {
                UserBean userBean = new Gson().fromJson(msg, UserBean.class);
                // Deleting every stored user before inserting keeps at most one user record, the
                // one just fetched. Its user id is then saved under LOGIN_ACCOUNT before the
                // screen is replaced by MainActivity.
                Logger.e(LoginActivity.class.getSimpleName(), userBean.toString());
                // 清空原有登录的用户信息
                App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
                // 保存新的用户信息
                App.getInstance().getDaoSession().getUserBeanDao().insert(userBean);
                // 记录当前登录的用户
                UtilSharedPreference.saveString(getView().getApplicationContext(), "LOGIN_ACCOUNT", userBean.getUserId());
                // 跳转主界面
                IntentUtils.startActivityAndFinish(getView(), MainActivity.class);
            }

            @Override
            public void onFail(String code) {
                if (!TextUtils.isEmpty(code)) {
                    // Only 4002 gets its own toast. Unlike in userIsExist, the base failure
                    // handling runs afterwards for every code, including empty ones.
                    if (code.equals("4002")) {
                        ToastUtils.show(getView().getString(R.string.accout_dose_not_exist));
                    }
                }
                super.onFail(code);
            }
        });
    }
}
