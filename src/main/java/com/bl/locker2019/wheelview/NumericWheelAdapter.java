/*
 * Supplies a WheelView with the consecutive ints from minValue to maxValue; index 0 is minValue.
 */
package com.bl.locker2019.wheelview;

/**
 * The whole numbers from min to max, optionally formatted (e.g. "%02d").
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    int getItemsCount() {
        // Inclusive range: 0 to 59 gives 60 items.
        return maxValue - minValue + 1;
    }

    String getItem(int index) {
        // Index 5 with min 0 and format "%02d" gives "05".
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
