package com.valtalia.library.utils;

import android.content.Context;

import com.valtalia.library.WkqLibrary;

/**
 * 全局 Context, the one given to WkqLibrary.init.
 */
public class ConditionsUtils {

    public static Context getContext() {
        return WkqLibrary.getContext();
    }
}
