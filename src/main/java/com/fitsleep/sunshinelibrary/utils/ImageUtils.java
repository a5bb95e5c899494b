/*
 * Loads a picked or captured image as a bounded Bitmap and corrects its orientation.
 * getBitmapFormUri reads the size first, decodes at a power-of-two sample so the long side ends at
 * most 800 px, then passes the result through compressImage. getFileFromMediaUri gives the path
 * that getRotateDegree reads EXIF from, and rotateBitmap applies that angle.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取、压缩与旋转
 */
public class ImageUtils {
    /** 压缩后的上限 (KB) */
    private static final int MAX_KB = 100;
    /** 读取时长边的上限 (px) */
    private static final int MAX_SIDE = 800;

    /**
     * JPEG 质量每次降 10, 直到不超过 100KB (最低 10)
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer KB, so 100.9 KB counts as 100 and stops the loop; a 350 KB image steps down 90,
        // 80 and so on until it fits or quality reaches 10.
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // Decoding back gives a bitmap of the same pixel dimensions; what changes is the JPEG
        // detail it carries.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * file:// 直接取路径, content:// 查媒体库的 DATA 列; 取不到时为 null
     */
    public static File getFileFromMediaUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return new File(cursor.getString(0));
                    }
                } finally {
                    // Closes the cursor on every path out, including the return above.
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 按长边不超过 800px 采样读取后压缩; 不是图片时为 null
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds, allocating no pixels.
        options.inJustDecodeBounds = true;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) sample *= 2;
        // Fresh options, since the old ones still ask for bounds only.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The first stream was read and closed, so the uri is opened again.
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap == null ? null : compressImage(bitmap);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Returns the same object when there is nothing to rotate.
        if (bitmap == null || degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // At 90 or 270 degrees the new bitmap's width and height swap; filtering smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 照片 EXIF 记录的旋转角度 (0/90/180/270)
     */
    public static int getRotateDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as not rotated.
            return 0;
        }
    }
}
