/*
 * Adds an open-success callback to the common lock listener; LockCommand calls it when a command
 * succeeds.
 */
package com.ixlatix.locksdk.listenner;

/**
 * 开锁回调
 */
public interface LockOpenListener extends LockControlListener {

    void onOpenedSuccess();
}
