/*
 * Bottom-anchored, full-width dialog whose day, hour and minute wheels are joined into a "day
 * hour:minute" string for the listener whenever a wheel stops scrolling. The day wheel is built
 * from a calendar moved back startDay days and is given daysCount. Hours run 0 to 23, and minute
 * items 0 to 11 each stand for mindiff minutes. setMDate, setDaysCount and setStartDay are read in
 * onCreate, so they must be called before the dialog is first shown.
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

import com.selvivio.customwidget.wheelview.OnWheelScrollListener;
import com.selvivio.customwidget.wheelview.WheelView;
import com.selvivio.customwidget.wheelview.adapter.NumericWheelAdapter;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.view.adapter.DayArrayAdapter;
import com.elvatra.cst.app.ui.dialog.CommonDialog;
import com.elvatra.cst.app.utils.DateUtil;
import com.elvatra.cst.app.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickDialog extends CommonDialog {

	private NumericWheelAdapter hourAdapter;
	private NumericWheelAdapter minAdapter;
	private DayArrayAdapter dayArrayAdapter;

	private WheelView mWvDay, mWvHour, mWvMin;
	private String mDate;
	private int daysCount;// 选择天数
	private int startDay;// 开始天数差
	private OnDateChangeListener onDateChangeListener;

	/**
	 * Minute step: a minute becomes an item index by integer division, so 37 minutes selects item
	 * 7 and 59 selects item 11.
	 */
	private static final int mindiff = 5;

	private TimePickDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressLint("InflateParams")
	private TimePickDialog(Context context, int defStyle) {
		super(context, defStyle);
		View view = getLayoutInflater().inflate(R.layout.v2_dialog_time_pick,
				null);
		mWvDay = (WheelView) view.findViewById(R.id.day);
		mWvHour = (WheelView) view.findViewById(R.id.hour);
		mWvMin = (WheelView) view.findViewById(R.id.min);
		setContent(view, 0);
	}

	public TimePickDialog(Context context) {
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
		// Moves the calendar back startDay days; the lenient Calendar rolls a day below 1 into the
		// previous month, so day 3 minus 5 gives -2, which becomes the 28th of a 30-day previous
		// month.
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) - startDay);
		// Today sits startDay days after the shifted calendar, so it is the default day item.
		int tempDay = startDay;
		int tempHour = calendar.get(Calendar.HOUR_OF_DAY);
		int tempMin = calendar.get(Calendar.MINUTE) / mindiff;

		if (StringUtils.isNotEmpty(mDate)) {
			try {
				Date dayTemp = DateUtil.stringToDate(mDate.split(" ")[0],
						"yyyy-MM-dd");
				// Formats and reparses the shifted date to drop its time of day before the day
				// difference is taken.
				Date dayNow = DateUtil.stringToDate(
						DateUtil.dateToString(calendar.getTime(),
								"yyyy-MM-dd"), "yyyy-MM-dd");
				// mDate is expected as yyyy-MM-dd HH:mm; a missing time part throws and is handled
				// by the catch below.
				String timeTemp = mDate.split(" ")[1];
				String hourTemp = timeTemp.split(":")[0];
				String minTemp = timeTemp.split(":")[1];
				tempDay = DateUtil.DateDiff(dayTemp, dayNow);
				// A difference of zero or less clamps to the first day item.
				if (tempDay <= 0) {
					tempDay = 0;
				}
				tempHour = Integer.parseInt(hourTemp);
				tempMin = Integer.parseInt(minTemp) / mindiff;
			} catch (Exception e) {
				// On any parse failure the day falls back to item 0, not startDay, with the
				// current hour and minute.
				tempDay = 0;
				tempHour = calendar.get(Calendar.HOUR_OF_DAY);
				tempMin = calendar.get(Calendar.MINUTE) / mindiff;
			}
		}

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateDate();
			}
		};

		// day
		dayArrayAdapter = new DayArrayAdapter(getContext(), calendar,
				daysCount, startDay);
		mWvDay.setViewAdapter(dayArrayAdapter);
		mWvDay.setCurrentItem(tempDay);
		mWvDay.addScrollingListener(scrollListener);

		// hour
		hourAdapter = new NumericWheelAdapter(getContext(),
				R.layout.wheel_text_layout, 0, 23, "%02d");
		hourAdapter.setItemTextResource(R.id.address_name);
		mWvHour.setViewAdapter(hourAdapter);
		mWvHour.setCyclic(true);
		mWvHour.setCurrentItem(tempHour);
		mWvHour.addScrollingListener(scrollListener);

		// min
		minAdapter = new NumericWheelAdapter(getContext(),
				R.layout.wheel_text_layout, 0, 11, mindiff, "%02d");
		minAdapter.setItemTextResource(R.id.address_name);
		mWvMin.setViewAdapter(minAdapter);
		mWvMin.setCyclic(true);
		mWvMin.setCurrentItem(tempMin);
		mWvMin.addScrollingListener(scrollListener);

		updateDate();
	}

	/**
	 * Builds the result from the adapters' display text rather than item indexes, so the output
	 * follows their formats, such as two-digit hours; it needs the adapters created in initView.
	 */
	private void updateDate() {
		CharSequence day = dayArrayAdapter
				.getItemText(mWvDay.getCurrentItem());
		CharSequence hour = hourAdapter.getItemText(mWvHour.getCurrentItem());
		CharSequence min = minAdapter.getItemText(mWvMin.getCurrentItem());
		if (onDateChangeListener != null) {
			onDateChangeListener.onDateChange(day + " " + hour + ":" + min);
		}
	}

	public void setOnDateChangeListener(OnDateChangeListener lis) {
		this.onDateChangeListener = lis;
	}

	public interface OnDateChangeListener {
		void onDateChange(String date);
	}

	public void setMDate(String mDate) {
		this.mDate = mDate;
	}

	public int getDaysCount() {
		return daysCount;
	}

	/**
	 * Read by initView, so it must be set before the dialog is shown.
	 */
	public void setDaysCount(int daysCount) {
		this.daysCount = daysCount;
	}

	public int getStartDay() {
		return startDay;
	}

	/**
	 * Read by initView to shift the day wheel's calendar, so it must be set before the dialog is
	 * shown.
	 */
	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

}
