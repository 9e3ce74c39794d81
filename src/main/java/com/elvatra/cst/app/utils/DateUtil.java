/*
 * Converts between dates and strings in the default locale and counts calendar days between two
 * dates.
 */
package com.elvatra.cst.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 按格式解析日期，失败时为 null
	 */
	public static Date stringToDate(String str, String format) {
		try {
			// A new formatter is made per call because SimpleDateFormat keeps mutable state.
			return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 两个日期相差的天数：date1 在 date2 之后为正
	 */
	public static int DateDiff(Date date1, Date date2) {
		// Both dates are moved to midnight first, so the time of day doesn't count; rounding
		// absorbs a 23-hour daylight-saving day, which gives 0.96 and rounds to 1.
		return (int) Math.round((dayStart(date1) - dayStart(date2)) / (24.0 * 60 * 60 * 1000));
	}

	// 当天零点
	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
