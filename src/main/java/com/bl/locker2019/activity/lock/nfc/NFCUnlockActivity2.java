/*
 * Waits for an NFC tag while the screen is in front and hands the tag to LockControlSdk to open or
 * close the lock. initViews checks NFC support and state and only then creates the adapter and the
 * pending intent. onResume and onPause turn foreground dispatch on and off, onNewIntent receives
 * each tag, and ControlListener reports progress, failure or success. Subclasses change only
 * lockCategory and their start methods.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.ixlatix.locksdk.ControlBuilder;
import com.ixlatix.locksdk.LockControlSdk;
import com.ixlatix.locksdk.listenner.LockCloseListener;
import com.ixlatix.locksdk.listenner.LockOpenListener;
import com.valtalia.library.utils.ToastUtils;

/**
 * NFC 开锁 through LockControlSdk for O55 locks: the next tag is opened, or closed when started
 * with isClose, with the lock's key (the starting lock screen's "lockKey") as the auth code, and
 * RESULT_OK is returned.
 * NFCUnlockActivity3 (O50) and NFCUnlockActivity4 (S2) differ only in the lock category.
 */
public class NFCUnlockActivity2 extends BaseActivity {

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private boolean isClose;

    public static void startActivityForResult(Activity activity, int requestCode, boolean isClose) {
        start(activity, NFCUnlockActivity2.class, requestCode, isClose);
    }

    /**
     * Forwards the "lockKey" extra of the calling screen, so callers must themselves have been
     * started with it for the SDK to get an auth code.
     */
    static void start(Activity activity, Class<?> cls, int requestCode, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClose", isClose);
        bundle.putString("lockKey", activity.getIntent().getStringExtra("lockKey"));
        IntentUtils.startActivityForResult(activity, cls, requestCode, bundle);
    }

    /**
     * Overridden by the subclasses; the value goes straight to LockControlSdk.
     */
    protected String lockCategory() {
        return "LOCK_CATEGORY_O55";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock_nfc;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getString(R.string.nfc_unlock), true);
        isClose = getIntent().getBooleanExtra("isClose", false);
        if (!hasNfc()) {
            ToastUtils.show(R.string.none_nfc_function);
            // Finishing here leaves nfcAdapter null, which is what makes onResume and onPause skip
            // dispatch.
            finish();
        } else if (!openNFC()) {
            ToastUtils.show("请在系统设置中先启用NFC功能！");
            finish();
        } else {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // SINGLE_TOP makes the tag intent come back to this instance through onNewIntent
            // instead of starting a new screen.
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in front.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that carry no tag are ignored.
        if (intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) == null) {
            return;
        }
        // getIntent() still returns the starting intent, since setIntent is never called, so
        // lockKey comes from the original extras while the tag comes from the new intent. isClose
        // selects type 1110, otherwise 1100.
        LockControlSdk.init(this).initSpec().lockCategory(lockCategory())
                .control(new ControlBuilder.Builder().type(isClose ? 1110 : 1100)
                        .authCode(getIntent().getStringExtra("lockKey"))
                        .build())
                .nfcIntent(intent)
                .lockControlListener(new ControlListener())
                .start();
    }

    private class ControlListener implements LockOpenListener, LockCloseListener {
        @Override
        public void onOpenedSuccess() {
            onSuccess();
        }

        @Override
        public void onCloseSuccess() {
            onSuccess();
        }

        @Override
        public void onFailed(int code, String msg) {
            // The screen stays open on failure, so holding the tag to the phone again starts a new
            // attempt.
            dismissProgressDialog();
            ToastUtils.show(msg);
        }

        @Override
        public void onOperate(int type, String msg) {
            // Shows the progress dialog on each progress report; success and failure both dismiss
            // it.
            showProgressDialog();
        }

        private void onSuccess() {
            dismissProgressDialog();
            ToastUtils.show(isClose ? R.string.close_lock_success : R.string.lock_open_success);
            // RESULT_OK is set before leaving so the caller's onActivityResult sees it.
            setResult(RESULT_OK);
            backActivity();
        }
    }
}
