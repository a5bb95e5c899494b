/*
 * Reuses NFCUnlockActivity2 with a different lock category; its start method always passes isClose
 * as false.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.app.Activity;

/**
 * NFC 开锁 for O50 locks, which only open.
 */
public class NFCUnlockActivity3 extends NFCUnlockActivity2 {

    public static void startActivityForResult(Activity activity, int requestCode) {
        start(activity, NFCUnlockActivity3.class, requestCode, false);
    }

    @Override
    protected String lockCategory() {
        return "LOCK_CATEGORY_O50";
    }
}
