/*
 * Bottom-anchored, full-width dialog whose year, month and day wheels pick a date and report it as
 * a yyyy-MM-dd string. The year wheel spans yearBefore years before to yearAfter years after the
 * current year, and its items are offsets from the first year. Moving the year or month wheel
 * rebuilds the day wheel for that month's length. When any wheel stops scrolling, the listener
 * receives the formatted date. setYearBefore, setYearAfter and setMDate are read in onCreate, so
 * they must be called before the dialog is first shown.
 */
package com.elvatra.cst.app.activity.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selvivio.customwidget.wheelview.OnWheelChangedListener;
import com.selvivio.customwidget.wheelview.OnWheelScrollListener;
import com.selvivio.customwidget.wheelview.WheelView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.view.adapter.DateArrayAdapter;
import com.elvatra.cst.app.activity.common.view.adapter.DateNumericAdapter;
import com.elvatra.cst.app.ui.dialog.CommonDialog;
import com.elvatra.cst.app.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickDialog extends CommonDialog {

	/**
	 * Twelve month labels; a label's index equals the zero-based Calendar month, so wheel items
	 * and Calendar.MONTH map directly.
	 */
	public static final String[] monthsItem = { "01月", "02月", "03月", "04月", "05月",
			"06月", "07月", "08月", "09月", "10月", "11月", "12月" };
	/**
	 * Starting date in yyyy-MM-dd form; when empty or unparsable the wheels start on today.
	 */
	private String mDate;

	private WheelView mWvYear, mWvMonth, mWvDay;

	private OnDateChangeListener onDateChangeListener;

	/**
	 * Years shown before the current year, which also makes it the item index of the current year;
	 * with both range fields left at 0 the year wheel holds one year.
	 */
	private int yearBefore;

	private int yearAfter;

	private DatePickDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressLint("InflateParams")
	private DatePickDialog(Context context, int defStyle) {
		super(context, defStyle);
		View view = getLayoutInflater().inflate(R.layout.v2_dialog_date_pick,
				null);
		mWvYear = (WheelView) view.findViewById(R.id.year);
		mWvMonth = (WheelView) view.findViewById(R.id.month);
		mWvDay = (WheelView) view.findViewById(R.id.day);
		setContent(view, 0);
	}

	public DatePickDialog(Context context) {
		this(context, R.style.dialog_bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		getWindow().setAttributes(p);

		initView();
	}

	private void initView() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);

		int tempYear = calendar.get(Calendar.YEAR);
		int tempMonth = calendar.get(Calendar.MONTH);
		int tempDay = calendar.get(Calendar.DAY_OF_MONTH);

		if (StringUtils.isNotEmpty(mDate)) {
			try {
				String yearTemp = mDate.split("-")[0];
				String monthTemp = mDate.split("-")[1];
				String dayTemp = mDate.split("-")[2];
				tempYear = Integer.parseInt(yearTemp);
				tempMonth = Integer.parseInt(monthTemp) - 1;
				tempDay = Integer.parseInt(dayTemp);
			} catch (Exception e) {
				tempYear = calendar.get(Calendar.YEAR);
				tempMonth = calendar.get(Calendar.MONTH);
				tempDay = calendar.get(Calendar.DAY_OF_MONTH);
			}
		}

		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDaysCount(getContext(), mWvYear, mWvMonth, mWvDay);
			}
		};

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateDate(curYear - yearBefore);
			}
		};

		// years
		mWvYear.setViewAdapter(new DateNumericAdapter(getContext(), curYear
				- yearBefore, curYear + yearAfter, yearBefore, "%d年"));
		// Converts the year to an item index: with yearBefore 5, the current year sits at item 5
		// and a year two earlier at item 3.
		mWvYear.setCurrentItem(tempYear - (curYear - yearBefore));
		mWvYear.addChangingListener(changedListener);
		mWvYear.addScrollingListener(scrollListener);

		// months
		mWvMonth.setViewAdapter(new DateArrayAdapter(getContext(), monthsItem,
				curMonth));
		mWvMonth.setCurrentItem(tempMonth);
		mWvMonth.addChangingListener(changedListener);
		mWvMonth.addScrollingListener(scrollListener);
		mWvMonth.setCyclic(true);

		// days
		updateDaysCount(getContext(), mWvYear, mWvMonth, mWvDay);
		mWvDay.setCurrentItem(tempDay - 1);
		// No change listener here, because the chosen day never alters how many days the month
		// has.
		mWvDay.addScrollingListener(scrollListener);

		// Sends the starting selection once, so a listener set before showing gets a value without
		// any scrolling.
		updateDate(curYear - yearBefore);
	}

	private void updateDaysCount(Context context, WheelView year,
			WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The chosen month on its first day (year item 0 is curYear - yearBefore).
		Calendar chosen = Calendar.getInstance();
		// Day 1 is fixed so setting the month cannot overflow into the next month before its
		// length is read.
		chosen.set(calendar.get(Calendar.YEAR) - yearBefore + year.getCurrentItem(),
				month.getCurrentItem(), 1);
		int maxDays = chosen.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, calendar
				.get(Calendar.DAY_OF_MONTH) - 1, "%02d日"));
		// Keeps the selected day but clamps it to the new month: day 31 (item 30) moving to a
		// 30-day month becomes min(30, 31) = 30, item 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	private void updateDate(int yearStart) {
		if (onDateChangeListener != null) {
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			// Year item plus the first year gives the actual year; day items are one less than the
			// day of month.
			calendar.set(mWvYear.getCurrentItem() + yearStart,
					mWvMonth.getCurrentItem(), mWvDay.getCurrentItem() + 1);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			onDateChangeListener.onDateChange(df.format(calendar.getTime()));
		}
	}

	public void setOnDateChangeListener(OnDateChangeListener lis) {
		this.onDateChangeListener = lis;
	}

	public interface OnDateChangeListener {
		void onDateChange(String dateStr);
	}

	public void setYearBefore(int yearBefore) {
		this.yearBefore = yearBefore;
	}

	public void setYearAfter(int yearAfter) {
		this.yearAfter = yearAfter;
	}

	public void setMDate(String mDate) {
		this.mDate = mDate;
	}

}
