/*
 * Crops with no crop window, unlike Android-Image-Cropper, where the user drags the crop box. The
 * picked picture is cut to the largest centred region of the fixed ratio, or kept whole, and saved
 * as cache/cropped.jpg, replaced on each crop.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's crop screen. It asks Android's own picker for a picture,
 * cuts the largest centred part of the requested aspect ratio (the whole picture when the ratio is
 * not fixed), saves it to the cache and returns its file Uri as the result data.
 */
public class CropImageActivity extends Activity {
    static final String FIX = "crop_fix_aspect_ratio";
    static final String ASPECT_X = "crop_aspect_x";
    static final String ASPECT_Y = "crop_aspect_y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri cropped = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                cropped = crop(data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(cropped == null ? RESULT_CANCELED : RESULT_OK, new Intent().setData(cropped));
        finish();
    }

    private Uri crop(Uri source) throws Exception {
        Bitmap picture;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (picture == null) return null;
        int width = picture.getWidth();
        int height = picture.getHeight();
        int x = getIntent().getIntExtra(ASPECT_X, 1);
        int y = getIntent().getIntExtra(ASPECT_Y, 1);
        if (getIntent().getBooleanExtra(FIX, false)) {
            if ((long) width * y > (long) height * x) {
                width = Math.max(1, (int) ((long) height * x / y));
            } else {
                height = Math.max(1, (int) ((long) width * y / x));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                (picture.getHeight() - height) / 2, width, height);
        File file = new File(getCacheDir(), "cropped.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
