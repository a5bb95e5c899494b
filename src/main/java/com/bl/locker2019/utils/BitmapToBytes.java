package com.bl.locker2019.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Packs a picture for the 250x128 black-and-white e-paper label: 1 bit a pixel, 1 = white,
 * column by column from the left, each column's 128 pixels top to bottom in 16 bytes, high bit first
 * (4000 bytes).
 */
public class BitmapToBytes {

    private static final int WIDTH = 250;
    private static final int HEIGHT = 128;

    public static byte[] getBlackWhiteByte4(Bitmap bitmap) {
        if (bitmap.getWidth() != WIDTH || bitmap.getHeight() != HEIGHT) {
            bitmap = Bitmap.createScaledBitmap(bitmap, WIDTH, HEIGHT, false);
        }
        int[] pixels = new int[WIDTH * HEIGHT];
        bitmap.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        byte[] bytes = new byte[WIDTH * HEIGHT / 8];
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                int c = pixels[y * WIDTH + x];
                if (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 >= 128 * 1000) {
                    int bit = x * HEIGHT + y;
                    bytes[bit >> 3] |= 0x80 >>> (bit & 7);
                }
            }
        }
        return bytes;
    }
}
