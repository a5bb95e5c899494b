/*
 * Entry point that keeps the caller's Context only through a weak reference and passes itself to
 * each SdkSpecCreator it makes, so later steps reach the Context through getContext.
 */
package com.ixlatix.locksdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * 应用入口
 */

public final class LockControlSdk {

    private final WeakReference<Context> mContext;

    /**
     * 构造函数私有化
     * @param context 上下文
     */
    private LockControlSdk(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @return 初始化对象
     */
    @NonNull
    public static LockControlSdk init(Context context) {
        return new LockControlSdk(context);
    }

    /**
     * Returns null once the referenced Context has been garbage collected, so callers must check
     * before using it.
     */
    @Nullable
    final Context getContext() {
        return mContext.get();
    }

    /**
     * 指令参数
     *
     * @return 指令请求参数Creator
     */
    @NonNull
    public final SdkSpecCreator initSpec() {
        return new SdkSpecCreator(this);
    }


}
