package com.elvatra.cst.app.activity.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.customwidget.wheelview.adapter.AbstractWheelTextAdapter;
import com.elvatra.cst.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wheel adapter over daysCount days from the calendar's day on. An item's text is its date as
 * "yyyy-MM-dd"; its row also shows the weekday, or "今天" for item startDay (today, when the
 * calendar was moved back startDay days).
 */
public class DayArrayAdapter extends AbstractWheelTextAdapter {

    private final Calendar calendar;
    private final int daysCount;
    private final int startDay;

    public DayArrayAdapter(Context context, Calendar calendar, int daysCount, int startDay) {
        super(context, R.layout.wheel_date_layout);
        this.calendar = (Calendar) calendar.clone();
        this.daysCount = daysCount;
        this.startDay = startDay;
        setItemTextResource(R.id.time2_monthday);
    }

    private Calendar getDay(int index) {
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DAY_OF_MONTH, index);
        return day;
    }

    @Override
    public int getItemsCount() {
        return daysCount;
    }

    @Override
    public CharSequence getItemText(int index) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(getDay(index).getTime());
    }

    @Override
    public View getItem(int index, ViewGroup parent) {
        View view = super.getItem(index, parent);
        if (index >= 0 && index < daysCount) {
            TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
            weekday.setText(index == startDay ? "今天"
                    : new SimpleDateFormat("EEE", Locale.CHINA).format(getDay(index).getTime()));
        }
        return view;
    }
}
