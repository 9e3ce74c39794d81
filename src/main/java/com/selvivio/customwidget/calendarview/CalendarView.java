/*
 * Shows one month of days in a grid and tracks a selected date and a set of event dates. These are
 * compared as strings against each day cell's tag, which Util.format builds. The month field
 * drives the grid: DayAdapter computes its cells from it on each notifyDataSetChanged, which
 * setDate, changeMonth and setEvents all trigger. Clicks on day cells select that date and tell
 * the listener. The previous and next buttons move the month and the selection together.
 */
package com.selvivio.customwidget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivio.customwidget.R;
import com.selvivio.customwidget.view.ExpandableHeightGridView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Month grid: a title with previous/next month buttons, the weekday row (Sunday first) and the
 * days of the shown month. The selected day is highlighted, today has its own background and the
 * days that have events carry a dot. Dates are "yyyy-MM-dd".
 */
public class CalendarView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /** First day of the shown month. */
    private Calendar month;
    private String selectedDate;
    /**
     * A set, so repeated dates passed to setEvents collapse into one.
     */
    private final Set<String> events = new HashSet<String>();
    private final TextView mTvTitle;
    private final DayAdapter dayAdapter = new DayAdapter();
    private OnCalendarViewListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true);
        // Must be found before setDate, whose refresh writes the title.
        mTvTitle = (TextView) findViewById(R.id.calendar_title_view);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        ((GridView) findViewById(R.id.weekday_gridview)).setAdapter(
                new ArrayAdapter<String>(context, R.layout.calendar_item_week, WEEKDAYS));
        // Sets month before the day grid gets its adapter, because the adapter's getCount reads
        // it.
        setDate(Util.getCurrentDate());
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) findViewById(R.id.gridview);
        gridView.setExpanded(true);
        gridView.setAdapter(dayAdapter);
    }

    public void setOnCalendarViewListener(OnCalendarViewListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the date and shows its month; the listener is not told.
     */
    public void setDate(String date) {
        selectedDate = date;
        month = Util.parse(date);
        // Only the month is kept here; the selected day lives in selectedDate.
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * Marks the days whose "yyyy-MM-dd" dates are in the list, in place of the ones marked before.
     */
    public void setEvents(List<String> dates) {
        events.clear();
        events.addAll(dates);
        dayAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Locale.US keeps the digits ASCII; month index 0 is shown as "01".
        mTvTitle.setText(String.format(Locale.US, "%d年%02d月",
                month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        dayAdapter.notifyDataSetChanged();
    }

    private void changeMonth(int amount) {
        // Keeps the selected day of month, clamped to the new month's length: the 31st moved into
        // a 30-day month becomes the 30th.
        int day = Util.parse(selectedDate).get(Calendar.DAY_OF_MONTH);
        // month always sits on the 1st, so adding months never clamps it.
        month.add(Calendar.MONTH, amount);
        Calendar selected = (Calendar) month.clone();
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selectedDate = Util.format(selected);
        refresh();
        if (listener != null) {
            // The month is passed 1-based, together with the "yyyy-MM" prefix of the new
            // selection.
            listener.onDisplayedMonthChanged(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR),
                    selectedDate.substring(0, 7));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.previous) {
            changeMonth(-1);
        } else if (v.getId() == R.id.next) {
            changeMonth(1);
        } else {
            // Only day cells reach this branch, because blank cells have no click listener; the
            // tag holds the cell's date.
            selectedDate = (String) v.getTag();
            dayAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onDateChanged(selectedDate);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onDateLongClick((String) v.getTag());
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * The cells of the shown month: blanks before the first day (up to its weekday), then one
     * cell per day.
     */
    private class DayAdapter extends BaseAdapter {

        private int getLeadingBlanks() {
            // SUNDAY is 1, so a month starting on a Wednesday (4) gets 3 blank cells before day 1.
            return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        @Override
        public int getCount() {
            // For example, 3 blanks plus 31 days gives 34 cells.
            return getLeadingBlanks() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Blank cells can't be selected or pressed.
            return position >= getLeadingBlanks();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.calendar_item_day, parent, false));
            // Position 3 with 3 blanks gives day 1; positions 0 to 2 give 0 or less and become
            // blanks.
            int day = position - getLeadingBlanks() + 1;
            if (day < 1) {
                // A recycled cell may carry a previous day's text, tag, background, dot and
                // listeners, so each is cleared.
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundResource(0);
                cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                cell.setOnClickListener(null);
                cell.setOnLongClickListener(null);
                cell.setClickable(false);
                cell.setLongClickable(false);
                return cell;
            }
            Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            String dateStr = Util.format(date);
            cell.setText(String.valueOf(day));
            cell.setTag(dateStr);
            // Today is read again for each cell, so the highlight follows a change of day on the
            // next refresh.
            cell.setBackgroundResource(dateStr.equals(Util.getCurrentDate())
                    ? R.drawable.calendar_item_day_background_now : R.drawable.calendar_item_day_background);
            cell.setActivated(dateStr.equals(selectedDate)); // GridView resets "selected" on its rows
            // The event dot is drawn below the number as the bottom compound drawable.
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    events.contains(dateStr) ? R.drawable.calendar_item_day_dot : 0);
            cell.setOnClickListener(CalendarView.this);
            cell.setOnLongClickListener(CalendarView.this);
            return cell;
        }
    }
}
