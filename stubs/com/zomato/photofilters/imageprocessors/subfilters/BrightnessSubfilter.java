package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Stand-in for photofilters' BrightnessSubfilter: adds the value to each colour channel. */
public class BrightnessSubfilter extends SubFilter {
    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    protected float adjust(int channel) {
        return channel + brightness;
    }
}
