package com.elvatra.cst.app.activity.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selvivio.customwidget.wheelview.OnWheelScrollListener;
import com.selvivio.customwidget.wheelview.WheelView;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.view.adapter.DayArrayAdapter;
import com.elvatra.cst.app.ui.dialog.CommonDialog;
import com.elvatra.cst.app.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom sheet with one wheel of days, each shown with its weekday, that reports the chosen day as
 * "yyyy-MM-dd" each time a scroll stops. The wheel holds daysCount days and starts startDay days
 * before today.
 */
public class DateWeekPickDialog extends CommonDialog {

	private DayArrayAdapter dayArrayAdapter;

	private WheelView mWvDay;
	private String mDate;
	private int daysCount;// 选择天数
	private int startDay;// 开始天数差
	private OnDateChangeListener onDateChangeListener;

	@SuppressLint("InflateParams")
	private DateWeekPickDialog(Context context, int defStyle) {
		super(context, defStyle);
		View view = getLayoutInflater().inflate(R.layout.v2_dialog_date_week_pick,
				null);
		mWvDay = (WheelView) view.findViewById(R.id.day);
		setContent(view, 0);
	}

	public DateWeekPickDialog(Context context) {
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
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// The wheel's first day; today then sits at item startDay.
		calendar.add(Calendar.DAY_OF_MONTH, -startDay);
		int tempDay = startDay;

		if (StringUtils.isNotEmpty(mDate)) {
			try {
				long first = df.parse(df.format(calendar.getTime())).getTime();
				long day = df.parse(mDate).getTime();
				// Rounded, so a day of 23 or 25 hours still counts as one.
				tempDay = Math.round((day - first) / (24 * 60 * 60 * 1000f));
			} catch (ParseException e) {
				tempDay = startDay;
			}
		}

		dayArrayAdapter = new DayArrayAdapter(getContext(), calendar,
				daysCount, startDay);
		mWvDay.setViewAdapter(dayArrayAdapter);
		// A date outside the wheel selects its first or last day.
		mWvDay.setCurrentItem(tempDay);
		mWvDay.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateDate();
			}
		});

		// Reports the initial selection once, so the listener has a value before any scroll.
		updateDate();
	}

	private void updateDate() {
		if (onDateChangeListener != null) {
			onDateChangeListener.onDateChange(dayArrayAdapter.getItemText(
					mWvDay.getCurrentItem()).toString());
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

	/**
	 * Number of day items. Only initView reads it, so set it together with startDay before the
	 * dialog is shown.
	 */
	public void setDaysCount(int daysCount) {
		this.daysCount = daysCount;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

}
