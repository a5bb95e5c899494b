/*
 * Runs the network login flows for LoginActivity. Password login and third-party login each
 * subscribe to a UserModel call. When the response has both a non-empty token and a non-zero
 * userId, both values are stored in PreferencesUtils and the flow chains into getInfo. getInfo
 * parses a UserBean and passes it to the activity's getUserInfoSuccess. A response missing either
 * value ends silently, with nothing stored and no navigation.
 */
package com.bl.locker2019.activity.login;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bl.locker2019.R;
import com.bl.locker2019.bean.LoginBean;
import com.bl.locker2019.bean.UserBean;
import com.bl.locker2019.model.UserModel;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.google.gson.Gson;
import com.valtalia.library.constant.Constant;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.PreferencesUtils;
import com.valtalia.library.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    //账号密码登陆
    public void loginByPassword(String account, String password) {
        UserModel.loginByPassword(account, password)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String token = jsonObject.getString("token");
                        int userId = jsonObject.getIntValue("userId");
                        Log.e(LoginActivity.class.getSimpleName(), "userId: " + userId);
                        // Both conditions are required. For example, a token with userId 0 stores
                        // nothing and fetches no user info.
                        if (!TextUtils.isEmpty(token) && userId != 0) {
                            PreferencesUtils.putString(Constant.TOKEN, token);
                            PreferencesUtils.putInt(Constant.USERID, userId);
                            // The account is saved only on this path, so the login screen can
                            // pre-fill it next time.
                            UtilSharedPreference.saveString(getView().getApplicationContext(), "LOGIN_ACCOUNT", account);
                            getInfo(userId);
                        }
                    }

                });
    }


    //第三方登陆
    public void loginByOther(String openId, int loginType, String unionId, String url, String name) {
        String accessToken = null;
        try {
            // The access token is the Base64 of openId with loginType appended. For example,
            // openId "abc" with type 2 encodes "abc2" as "YWJjMg==".
            accessToken = new String(Base64.encodeBase64((openId + loginType).getBytes()), "UTF-8");
            UserModel.loginByOther(openId, loginType, unionId, url, name, accessToken)
                    .subscribe(new BaseSubscriber(getView(), true) {
                        @Override
                        public void onSuccess(String result) {
                            LoginBean bean = new Gson().fromJson(result, LoginBean.class);
                            if (!TextUtils.isEmpty(bean.getToken()) && bean.getUserId() != 0) {
                                Log.e(LoginActivity.class.getSimpleName(), "token received");
                                PreferencesUtils.putString(Constant.TOKEN, bean.getToken());
                                PreferencesUtils.putInt(Constant.USERID, bean.getUserId());
                                // The remembered account is cleared so the login screen does not
                                // pre-fill a value from an earlier password login.
                                UtilSharedPreference.saveString(getView().getApplicationContext(), "LOGIN_ACCOUNT", "");
                                getInfo(bean.getUserId());
                            }
                        }

                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both login callbacks reach this method only after the token and user id are stored. Its
     * result goes straight to the activity.
     */
    void getInfo(int userId) {
        UserModel.getInfo(userId).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = new Gson().fromJson(result, UserBean.class);
                getView().getUserInfoSuccess(userBean);
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // The default failure handling runs first. Only the exact message "4002" adds the
                // account-does-not-exist toast.
                if (!TextUtils.isEmpty(message) && message.equals("4002")) {
                    ToastUtils.show(getView().getString(R.string.accout_dose_not_exist));
                }
            }
        });
    }
}
