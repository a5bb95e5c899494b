/*
 * Wraps the version check: it builds the parameter map from its three arguments and hands it to
 * the shared server API. It returns an Observable that subscribes on the IO scheduler and delivers
 * on the Android main thread.
 */
package com.bl.locker2019.model;

import com.valtalia.library.WkqLibrary;
import com.valtalia.library.http.JsonResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * App version call.
 */
public class AppModel {

    //type 0 = Android
    public static Observable<JsonResult> checkVersion(int userId, String version, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", version);
        params.put("type", type);
        // The version is sent exactly as the caller formats it; no comparison happens on the
        // client.
        return WkqLibrary.getServerAPI().checkVersion(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
