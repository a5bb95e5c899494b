/*
 * Each call builds a new RotateAnimation, so views never share one; it keeps repeating until the
 * caller cancels or clears it.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画
 */
public class AnimUtils {

    /**
     * 绕自身中心匀速无限旋转, 一圈 1 秒
     */
    public static RotateAnimation getRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        // Linear timing keeps the speed even across laps, with no easing pause.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
