package com.selvivio.customwidget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter over an array; an item's text is its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, int itemResource, T[] items) {
        super(context, itemResource);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
