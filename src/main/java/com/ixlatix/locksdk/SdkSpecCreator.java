/*
 * Collects the lock type, control parameters, NFC Intent and listener for one operation, then
 * picks a command class and runs it. Each setter returns this for chaining. start hands the whole
 * spec to the command through its mSpec field before calling startCommand.
 */
package com.ixlatix.locksdk;

import android.content.Intent;

import com.ixlatix.locksdk.command.LockCommand;
import com.ixlatix.locksdk.command.LockO50Command;
import com.ixlatix.locksdk.command.LockO55Command;
import com.ixlatix.locksdk.command.LockS2Command;
import com.ixlatix.locksdk.listenner.LockControlListener;

/**
 * 指令请求参数：锁类型、控制参数、NFC Intent 和回调，start 执行
 */
public final class SdkSpecCreator {
    /**
     * The constructor is package-private, so instances are created inside this package with the
     * SDK whose getContext is passed to each command.
     */
    private final LockControlSdk sdk;
    private String lockCategory;
    /**
     * These fields are read directly by LockCommand, which takes the tag from nfcIntent, the
     * control type from controlBuilder and the callbacks from listener.
     */
    public ControlBuilder controlBuilder;
    public Intent nfcIntent;
    public LockControlListener listener;

    SdkSpecCreator(LockControlSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * @param lockCategory LOCK_CATEGORY_O55 / LOCK_CATEGORY_O50 / LOCK_CATEGORY_S2
     */
    public SdkSpecCreator lockCategory(String lockCategory) {
        this.lockCategory = lockCategory;
        return this;
    }

    public SdkSpecCreator control(ControlBuilder controlBuilder) {
        this.controlBuilder = controlBuilder;
        return this;
    }

    /**
     * @param nfcIntent 带 NfcAdapter.EXTRA_TAG 的 Intent
     */
    public SdkSpecCreator nfcIntent(Intent nfcIntent) {
        this.nfcIntent = nfcIntent;
        return this;
    }

    public SdkSpecCreator lockControlListener(LockControlListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 按锁类型执行指令，未知类型按 O55
     */
    public void start() {
        LockCommand command;
        // Categories are compared as exact strings; null or any unrecognized value falls through
        // to the O55 command.
        if ("LOCK_CATEGORY_O50".equals(lockCategory)) {
            command = new LockO50Command(sdk.getContext());
        } else if ("LOCK_CATEGORY_S2".equals(lockCategory)) {
            command = new LockS2Command(sdk.getContext());
        } else {
            command = new LockO55Command(sdk.getContext());
        }
        // mSpec must be set before startCommand, because the command takes the Intent, the control
        // type and the listener from it.
        command.mSpec = this;
        command.startCommand();
    }
}
