/*
 * Immutable holder for the three lock timing settings, set once in the constructor and exposed
 * through getters.
 */
package com.ixlatix.locksdk.command;

/**
 * 锁参数（读取或设置）
 */
public class LockParameter {
    private final int rotateTime;
    private final int constraintRotateTime;
    private final int standstillTime;

    /**
     * Values are stored exactly as given, without any range checks.
     */
    public LockParameter(int rotateTime, int constraintRotateTime, int standstillTime) {
        this.rotateTime = rotateTime;
        this.constraintRotateTime = constraintRotateTime;
        this.standstillTime = standstillTime;
    }

    public int getRotateTime() {
        return rotateTime;
    }

    public int getConstraintRotateTime() {
        return constraintRotateTime;
    }

    public int getStandstillTime() {
        return standstillTime;
    }
}
