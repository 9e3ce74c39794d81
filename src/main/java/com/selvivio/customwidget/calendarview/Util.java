package com.selvivio.customwidget.calendarview;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers of the calendar view; dates are "yyyy-MM-dd".
 */
public class Util {

    public static String getCurrentDate() {
        return format(Calendar.getInstance());
    }

    static String format(Calendar calendar) {
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The calendar of a "yyyy-MM-dd" date, at midnight.
     */
    static Calendar parse(String date) {
        String[] parts = date.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return calendar;
    }
}
