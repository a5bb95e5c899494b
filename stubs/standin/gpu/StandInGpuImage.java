/*
 * Stands in for the phone's GPU under GPUImage (jp.co.cyberagent.android.gpuimage, served; it renders
 * through EGL and OpenGL ES, which the JVM has not): a Robolectric shadow of GPUImage, named in
 * robolectric.properties with the library among instrumentedPackages, whose
 * getBitmapWithFilterApplied() runs in Java, pixel by pixel, the fragment shaders of the filters
 * the app chains (grayscale, exposure, saturation, alone or in a GPUImageFilterGroup).
 */
package standin.gpu;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class StandInGpuImage {
    @RealObject
    private GPUImage real;

    @Implementation
    public Bitmap getBitmapWithFilterApplied() {
        Bitmap source = ReflectionHelpers.getField(real, "currentBitmap");
        GPUImageFilter filter = ReflectionHelpers.getField(real, "filter");
        List<GPUImageFilter> passes = filter instanceof GPUImageFilterGroup
                ? ((GPUImageFilterGroup) filter).getFilters() : Collections.singletonList(filter);
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            float[] rgb = {Color.red(pixels[i]) / 255f, Color.green(pixels[i]) / 255f, Color.blue(pixels[i]) / 255f};
            for (GPUImageFilter pass : passes) {
                float luminance = 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
                for (int c = 0; c < 3; c++) {
                    if (pass instanceof GPUImageGrayscaleFilter) {
                        rgb[c] = luminance;
                    } else if (pass instanceof GPUImageExposureFilter) {
                        rgb[c] *= (float) Math.pow(2, (float) ReflectionHelpers.getField(pass, "exposure"));
                    } else if (pass instanceof GPUImageSaturationFilter) {
                        float saturation = ReflectionHelpers.getField(pass, "saturation");
                        rgb[c] = luminance + (rgb[c] - luminance) * saturation;
                    }
                    rgb[c] = Math.max(0f, Math.min(1f, rgb[c]));
                }
            }
            pixels[i] = Color.argb(Color.alpha(pixels[i]), Math.round(rgb[0] * 255), Math.round(rgb[1] * 255), Math.round(rgb[2] * 255));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
