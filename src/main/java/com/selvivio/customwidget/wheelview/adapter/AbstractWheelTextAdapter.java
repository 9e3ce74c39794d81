package com.selvivio.customwidget.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters: each row is inflated from the item layout, and the text view named
 * by setItemTextResource gets the item's text.
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private final int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * The row of item index, or an empty row (same layout, no text) for an index outside the
     * items, which the wheel shows past the ends of a non-cyclic list.
     */
    public View getItem(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        boolean valid = index >= 0 && index < getItemsCount();
        getTextView(view).setText(valid ? getItemText(index) : "");
        return view;
    }

    protected TextView getTextView(View view) {
        return (TextView) view.findViewById(itemTextResourceId);
    }
}
