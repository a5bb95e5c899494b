/*
 * Reuses NFCUnlockActivity2 with the S2 lock category and keeps the caller's choice of opening or
 * closing.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.app.Activity;

/**
 * NFC 开关锁 for S2 (ISO 15693) locks.
 */
public class NFCUnlockActivity4 extends NFCUnlockActivity2 {

    public static void startActivityForResult(Activity activity, int requestCode, boolean isClose) {
        start(activity, NFCUnlockActivity4.class, requestCode, isClose);
    }

    @Override
    protected String lockCategory() {
        return "LOCK_CATEGORY_S2";
    }
}
