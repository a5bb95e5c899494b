package com.askjeffreyliu.floydsteinbergdithering;

import android.graphics.Bitmap;

/**
 * Stand-in for the Floyd-Steinberg dithering library's Utils (not served here), in Java. Both
 * turn the given mutable bitmap into black and white in place and return it.
 */
public final class Utils {
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /** Each pixel becomes black or white by its grey level against the midpoint. */
    public static Bitmap binaryBlackAndWhite(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = grey(pixels[i]) < 128 ? BLACK : WHITE;
        }
        return store(bitmap, pixels);
    }

    /** Black and white with each pixel's error spread to its unvisited neighbours (7, 3, 5, 1 sixteenths). */
    public static Bitmap floydSteinbergDithering(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        float[] grey = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            grey[i] = grey(pixels[i]);
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                boolean white = grey[i] >= 128;
                pixels[i] = white ? WHITE : BLACK;
                float error = grey[i] - (white ? 255 : 0);
                if (x + 1 < width) grey[i + 1] += error * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) grey[i + width - 1] += error * 3 / 16;
                    grey[i + width] += error * 5 / 16;
                    if (x + 1 < width) grey[i + width + 1] += error / 16;
                }
            }
        }
        return store(bitmap, pixels);
    }

    private static int grey(int pixel) {
        return ((pixel >> 16 & 0xFF) * 299 + (pixel >> 8 & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap store(Bitmap bitmap, int[] pixels) {
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }
}
