/*
 * Supplies wheel rows for a range of numbers, each multiplied by step and formatted with the given
 * pattern.
 */
package com.selvivio.customwidget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter over the numbers minValue..maxValue, each multiplied by step, shown through the
 * String.format pattern (e.g. 0..11 with step 5 and "%02d" gives "00", "05" ... "55").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final int step;
    private final String format;

    public NumericWheelAdapter(Context context, int itemResource, int minValue, int maxValue, String format) {
        this(context, itemResource, minValue, maxValue, 1, format);
    }

    public NumericWheelAdapter(Context context, int itemResource, int minValue, int maxValue, int step, String format) {
        super(context, itemResource);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range includes both ends, so 0..11 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Index 3 with minValue 0, step 5 and "%02d" gives (0 + 3) * 5 = 15, shown as "15".
        return String.format(format, (minValue + index) * step);
    }
}
