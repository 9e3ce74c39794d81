package com.elvatra.cst.app.activity.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvivio.customwidget.wheelview.adapter.NumericWheelAdapter;
import com.elvatra.cst.app.R;

/**
 * Numeric wheel adapter for the date wheels: minValue..maxValue through the format (e.g. "%d年"),
 * the item at index current (this year, today) in the highlight colour.
 */
public class DateNumericAdapter extends NumericWheelAdapter {

    private final int current;

    public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
        super(context, R.layout.wheel_text_layout, minValue, maxValue, format);
        this.current = current;
        setItemTextResource(R.id.address_name);
    }

    @Override
    public View getItem(int index, ViewGroup parent) {
        View view = super.getItem(index, parent);
        if (index == current) {
            getTextView(view).setTextColor(context.getResources().getColor(R.color.colorBlue));
        }
        return view;
    }
}
