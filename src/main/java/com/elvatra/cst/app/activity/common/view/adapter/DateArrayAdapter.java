package com.elvatra.cst.app.activity.common.view.adapter;

import android.content.Context;

import com.selvivio.customwidget.wheelview.adapter.ArrayWheelAdapter;
import com.elvatra.cst.app.R;

/**
 * The simple Array wheel adapter
 *
 */
public class DateArrayAdapter extends ArrayWheelAdapter<String> {

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public DateArrayAdapter(Context context, String[] items, int current) {
        // Rows are inflated from wheel_text_layout.
        super(context, R.layout.wheel_text_layout, items);
        // Each wheel row puts its item text into the address_name view of that layout.
        setItemTextResource(R.id.address_name);
    }

}
