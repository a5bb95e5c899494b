package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/** Stand-in for photofilters' SubFilter: maps each colour channel of every pixel, alpha kept. */
public abstract class SubFilter {

    /** The new value of one colour channel (0..255); the result is clamped to that range. */
    protected abstract float adjust(int channel);

    void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | channel(p >> 16) << 16 | channel(p >> 8) << 8 | channel(p);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private int channel(int value) {
        return Math.max(0, Math.min(255, Math.round(adjust(value & 0xFF))));
    }
}
