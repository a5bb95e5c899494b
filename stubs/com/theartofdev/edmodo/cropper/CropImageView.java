package com.theartofdev.edmodo.cropper;

/** Stand-in for Android-Image-Cropper's CropImageView; only its Guidelines option is used. */
public final class CropImageView {

    public enum Guidelines {
        ON
    }
}
