package com.selvivio.customwidget.calendarview;

/**
 * Told of what the user does on a CalendarView. Dates are "yyyy-MM-dd".
 */
public interface OnCalendarViewListener {
    /**
     * The view went to another month; month is 1-based, monthStr is "yyyy-MM". The selected date
     * moved into that month, keeping its day where the month has it.
     */
    void onDisplayedMonthChanged(int month, int year, String monthStr);

    void onDateChanged(String date);

    void onDateLongClick(String date);
}
