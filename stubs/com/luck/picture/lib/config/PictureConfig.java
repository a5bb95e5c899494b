package com.luck.picture.lib.config;

/** Stand-in for PictureSelector's selection modes. */
public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
