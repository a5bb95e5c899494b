package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Zomato's photofilters Filter (not served here). The pixel work is done in Java, so
 * nothing native is needed: the subfilters run in the order added, on the given mutable bitmap.
 */
public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters) {
            subFilter.process(bitmap);
        }
        return bitmap;
    }
}
