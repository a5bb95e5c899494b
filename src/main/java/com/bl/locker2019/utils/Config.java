package com.bl.locker2019.utils;

import android.content.IntentFilter;

/**
 * Broadcast actions the screens listen for, and the preference key of the login token.
 */
public class Config {

    /** The key login stores the token under (com.valtalia.library.constant.Constant.TOKEN). */
    public static final String APP_TOKEN = "token";

    private static final String[] ACTIONS = {"UPDATE_DEVICE_LIST", "UNBIND_LOCK", "UNAUTH_LOCK", "deleteAuth",
            "REQUEST_AUTH", "sendFriend", "consentAuth", "rejectAuth", "MESSAGE_TALK", "WX_PAY"};

    public static IntentFilter initFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction("com.nokelock.y.utils.config." + action);
        }
        return filter;
    }
}
