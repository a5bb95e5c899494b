/*
 * Wraps Glide to load a URL into an ImageView, with the app_bg3 colour as placeholder and an error
 * image. Overloads differ in the lifecycle owner passed to Glide.with (Activity, Fragment or
 * Context) and in the error image. One overload adds rounded corners through a private transform
 * that center-crops, then paints the bitmap through a rounded-rectangle shader.
 */
package com.bl.locker2019.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bl.locker2019.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * 加载网络图片
     *
     * @param act
     * @param imageView
     * @param url
     */
    public static void loadImg(Activity act, ImageView imageView, String url) {
        // fitCenter is followed by centerCrop. Both are bitmap transformations and Glide keeps the
        // last one set, so images are centre-cropped.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.app_bg3)
                .error(R.mipmap.ic_launcher)
                .fitCenter()
                .centerCrop();
        Glide.with(act)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * The caller picks the error drawable; the three-argument Context overload passes ic_launcher.
     */
    public static void loadImg(Context act, int error, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.app_bg3)
                .error(error)
                .fitCenter()
                .centerCrop();
        Glide.with(act)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadImg(Context act, ImageView imageView, String url) {
        loadImg(act, R.mipmap.ic_launcher, imageView, url);
    }

    public static void loadImg(Fragment act, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.app_bg3)
                .error(R.mipmap.ic_launcher)
                .fitCenter()
                .centerCrop();

        Glide.with(act)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络圆弧图片
     *
     * @param act
     * @param imageView
     * @param url
     * @param r         圆角大小
     */
    public static void loadImg(Context act, ImageView imageView, String url, int r) {
        // The custom transform is set last and replaces centerCrop. It crops first itself, so the
        // image is still centre-cropped before rounding.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.app_bg3)
                .error(R.mipmap.ic_launcher)
                .fitCenter()
                .centerCrop()
                .transform(new CenterCropRoundCornerTransform(r));

        Glide.with(act)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * The radius is in pixels, and 0 gives square corners.
     */
    private static class CenterCropRoundCornerTransform extends CenterCrop {
        private int radius = 0;

        public CenterCropRoundCornerTransform(int radius) {
            super();
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops to the target size first, so corners are rounded on the final output
            // dimensions.
            return roundCrop(pool, super.transform(pool, toTransform, outWidth, outHeight));
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Takes a same-size ARGB_8888 bitmap from the pool, or allocates one. Bitmaps from
            // pool.get are erased, and the alpha channel keeps pixels outside the rounded
            // rectangle transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP tiling maps source pixels one-to-one onto the same-size canvas, and
            // drawRoundRect paints only inside the rounded shape. Example: a 200x200 image with
            // radius 16 gets a 16-pixel arc at each corner.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }
    }

}
