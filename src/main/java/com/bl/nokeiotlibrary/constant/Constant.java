package com.bl.nokeiotlibrary.constant;

public class Constant {
    /** Set through NokeLibrary.setDebug: IOTUtils logs the lock frames it is handed. */
    public static boolean isShowLog;
}
