package com.luck.picture.lib.config;

/** Stand-in for PictureSelector's media kinds; images are the one the app asks for. */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
