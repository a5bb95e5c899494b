/*
 * Base for lock commands: a subclass's startCommand drives the exchange and uses this class to
 * fetch the NFC tag from the spec's Intent, open NfcA or NfcV on it, and report back. Progress,
 * success and failure are all posted to the main thread, so listeners can update the UI. Success
 * and failure also close whichever technology object was opened. mSpec must be set before any of
 * this runs, because the tag, the control type and the listener all come from it.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Handler;
import android.os.Looper;

import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.SdkSpecCreator;
import com.ixlatix.locksdk.listenner.LockCloseListener;
import com.ixlatix.locksdk.listenner.LockOpenListener;

import java.io.IOException;

/**
 * 锁指令基类：取 NFC 标签，连接，并把进度和结果在主线程交给回调。结果之后关闭 NFC 连接。
 */
public abstract class LockCommand {
    protected final Context context;
    /**
     * A main-looper handler, so every listener call runs on the UI thread whichever thread the
     * subclass works on.
     */
    protected final Handler commandHandler = new Handler(Looper.getMainLooper());
    public SdkSpecCreator mSpec;
    /**
     * Created lazily on first use and then reused, so connect and close act on the same object.
     */
    private NfcA nfcA;
    private NfcV nfcV;

    public LockCommand(Context context) {
        this.context = context;
    }

    public abstract void startCommand();

    protected Tag getTag() {
        return mSpec.nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    }

    protected NfcA getNfcA() {
        // NfcA.get returns null when the tag does not support NfcA; the later connect then fails
        // with an exception, which checkConnected reports as false.
        if (nfcA == null) nfcA = NfcA.get(getTag());
        return nfcA;
    }

    protected NfcV getNfcV() {
        if (nfcV == null) nfcV = NfcV.get(getTag());
        return nfcV;
    }

    /**
     * 连接 NfcA 标签（O50、O55）
     */
    public boolean checkConnected() {
        // Progress code 4100 is posted before connecting, so the listener hears of the attempt
        // even if it fails.
        operateResult(4100, context.getString(R.string.lock_sdk_nfc_connecting));
        try {
            NfcA tech = getNfcA();
            // connect is blocking I/O and belongs off the main thread; any failure is caught below
            // and returned as false, without a call to failedResult.
            tech.connect();
            return tech.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void closeNfc() {
        try {
            // Only the technology objects that were actually created are closed.
            if (nfcA != null) nfcA.close();
            if (nfcV != null) nfcV.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作中提示，如“正在开锁”
     */
    protected String getOperateMsg() {
        int name;
        // Unlisted control types, including 0 from a builder whose type was never set, fall to the
        // read-status text.
        switch (mSpec.controlBuilder.controlType) {
            case 1100:
                name = R.string.lock_sdk_open;
                break;
            case 1110:
                name = R.string.lock_sdk_close;
                break;
            case 1120:
                name = R.string.lock_sdk_set_parameter;
                break;
            case 1140:
                name = R.string.lock_sdk_read_parameter;
                break;
            case 1150:
                name = R.string.lock_sdk_set_key;
                break;
            case 1160:
                name = R.string.lock_sdk_authorization;
                break;
            default:
                name = R.string.lock_sdk_read_status;
                break;
        }
        // The chosen action name is passed as the format argument of the in-operation string.
        return context.getString(R.string.lock_sdk_nfc_in_operation, context.getString(name));
    }

    protected void operateResult(final int code, final String msg) {
        commandHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read from mSpec when the Runnable runs, not when it is posted.
                mSpec.listener.onOperate(code, msg);
            }
        });
    }

    /**
     * 成功：开锁回调 onOpenedSuccess，关锁回调 onCloseSuccess
     *
     * @param result null，读取的 LockParameter，或状态 3100/3110；开关锁回调不带结果
     */
    protected void successResult(Object result) {
        // NFC is closed on the calling thread before the callback is posted, so the tag is
        // released by the time the listener runs.
        closeNfc();
        commandHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the open and close listener types get a success callback; any other
                // LockControlListener receives nothing from this method.
                if (mSpec.listener instanceof LockOpenListener) {
                    ((LockOpenListener) mSpec.listener).onOpenedSuccess();
                } else if (mSpec.listener instanceof LockCloseListener) {
                    ((LockCloseListener) mSpec.listener).onCloseSuccess();
                }
            }
        });
    }

    protected void failedResult(final int code, final String msg) {
        // Same order as success: close first, then post the failure code and message to the main
        // thread.
        closeNfc();
        commandHandler.post(new Runnable() {
            @Override
            public void run() {
                mSpec.listener.onFailed(code, msg);
            }
        });
    }
}
