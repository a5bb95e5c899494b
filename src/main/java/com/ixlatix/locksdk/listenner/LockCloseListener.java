/*
 * Adds a close-success callback to the common lock listener; LockCommand calls it when a command
 * succeeds.
 */
package com.ixlatix.locksdk.listenner;

/**
 * 关锁回调
 */
public interface LockCloseListener extends LockControlListener {

    void onCloseSuccess();
}
