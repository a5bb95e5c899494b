/*
 * Asks the server whether a newer app version exists and reports the answer to AboutActivity.
 * checkVersion does nothing without a logged-in user. On success, an empty body or a bean with an
 * empty version is ignored, and otherwise updateVersion shows the update dialog; onFail makes the
 * activity show the is-new-version text.
 */
package com.bl.locker2019.activity.user.set.about;

import android.text.TextUtils;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.VersionBean;
import com.bl.locker2019.model.AppModel;
import com.bl.locker2019.utils.GsonUtil;
import com.fitsleep.sunshinelibrary.utils.ToolsUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

public class AboutPresenter extends BasePresenter<AboutActivity> {
    public void checkVersion(){
        if (App.getInstance().getUserBean() == null){
            return;
        }
        AppModel.checkVersion(App.getInstance().getUserBean().getId(), ToolsUtils.getVersion(getView().getApplicationContext()),0).subscribe(new BaseSubscriber(getView()){
            @Override
            public void onSuccess(String result) {
               if(TextUtils.isEmpty(result)){
                   return;
               }
                // GsonToBean parses the body into a VersionBean; the early return above keeps an
                // empty body from being parsed.
                VersionBean versionBean = GsonUtil.GsonToBean(result, VersionBean.class);
               if(TextUtils.isEmpty(versionBean.getVersion())){
                   return;
               }
               getView().updateVersion(versionBean);
            }

            @Override
            public void onFail(String msg) {
                getView().newVersion();
            }
        });
    }
}
