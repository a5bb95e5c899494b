/*
 * Sends social content. Each static method builds a new parameter map, hands it to
 * WkqLibrary.getServerAPI() and returns an Observable subscribed on the IO scheduler and observed
 * on the Android main thread. No state is shared between the two calls.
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
 * Circle post call.
 */
public class MessageModel {

    //pics: comma-joined image keys
    public static Observable<JsonResult> pushCircle(int userId, String text, String pics) {
        // pics must already be one comma-joined String, so two uploaded keys go out as "k1,k2" in
        // a single value; text and pics are put even when null.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("text", text);
        params.put("pics", pics);
        return WkqLibrary.getServerAPI().pushCircle(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //A message to a friend
    public static Observable<JsonResult> sendMsg(int userId, int friendId, String content) {
        // The friend is addressed by int id, and content is sent as given, with no length or empty
        // check here.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        params.put("content", content);
        return WkqLibrary.getServerAPI().sendMsg(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
