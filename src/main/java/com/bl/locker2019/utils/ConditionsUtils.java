package com.bl.locker2019.utils;

import android.app.Application;

/**
 * Keeps the application for the app's code; App sets it at start.
 */
public class ConditionsUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
