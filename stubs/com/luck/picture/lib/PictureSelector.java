package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served here). forResult opens
 * PictureSelectorActivity, which picks images through Android's own picker; obtainMultipleResult
 * reads the picked files' paths back as LocalMedia. Grid, camera, zoom and compression options
 * belong to the real picker's own screen and are accepted without effect.
 */
public class PictureSelector {
    static final String EXTRA_PATHS = "picture_paths";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_MULTIPLE = "picture_multiple";

    private final Activity activity;
    private final Intent intent = new Intent();

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only images are offered (PictureMimeType.ofImage()). */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector maxSelectNum(int max) {
        intent.putExtra(EXTRA_MAX, max);
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        intent.putExtra(EXTRA_MULTIPLE, mode == PictureConfig.MULTIPLE);
        return this;
    }

    /** The current picks, which the result keeps ahead of the new ones. */
    public PictureSelector selectionMedia(List<LocalMedia> selected) {
        ArrayList<String> paths = new ArrayList<>();
        if (selected != null) {
            for (LocalMedia media : selected) paths.add(media.getPath());
        }
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        return this;
    }

    public PictureSelector previewImage(boolean preview) {
        return this;
    }

    public PictureSelector isCamera(boolean camera) {
        return this;
    }

    public PictureSelector imageFormat(String format) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelector sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelector setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelector synOrAsy(boolean sync) {
        return this;
    }

    public void forResult(int requestCode) {
        intent.setClass(activity, PictureSelectorActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        List<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) result.add(new LocalMedia(path));
        }
        return result;
    }
}
