package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Stand-in for photofilters' ContrastSubfilter: scales each channel's distance from mid-grey (1 = unchanged). */
public class ContrastSubfilter extends SubFilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected float adjust(int channel) {
        return (channel - 128) * contrast + 128;
    }
}
