/*
 * Pairs a bitmap with its text label; both are fixed at construction and exposed through getters
 * only.
 */
package com.bl.locker2019.bean;

import android.graphics.Bitmap;

/**
 * A processed picture and its label.
 */
public class BitmapBean {

    private Bitmap bitmap;
    private String text;

    public BitmapBean(Bitmap bitmap, String text) {
        this.bitmap = bitmap;
        this.text = text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getText() {
        return text;
    }
}
