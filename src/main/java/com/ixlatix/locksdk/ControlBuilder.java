/*
 * Holds the parameters of one lock control request, filled through the nested Builder and read by
 * the command classes through the spec.
 */
package com.ixlatix.locksdk;

import com.ixlatix.locksdk.command.LockParameter;

/**
 * 控制参数。controlType: 1100 开锁，1110 关锁，1120 设置参数，1140 读取参数，1150 设置新密钥，
 * 1160 授权验证，其他为读取状态
 */
public class ControlBuilder {
    public int controlType;
    public String authCode;
    public String newAuthCode;
    public LockParameter lockParameter;

    public static class Builder {
        /**
         * The Builder fills a single instance in place, and build returns that same object, so
         * setter calls after build still change it.
         */
        private final ControlBuilder controlBuilder = new ControlBuilder();

        public Builder type(int controlType) {
            controlBuilder.controlType = controlType;
            return this;
        }

        public Builder authCode(String authCode) {
            controlBuilder.authCode = authCode;
            return this;
        }

        public ControlBuilder build() {
            return controlBuilder;
        }
    }
}
