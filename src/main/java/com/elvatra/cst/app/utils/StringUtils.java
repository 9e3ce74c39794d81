/*
 * String checks and conversions that accept null input without throwing.
 */
package com.elvatra.cst.app.utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils {

	private final static Pattern mobile = Pattern.compile("^1\\d{10}$");

	/**
	 * 判断字符串是否为空：null、空串或只有空白
	 */
	public static boolean isEmpty(String input) {
		// trim() makes whitespace-only input such as "  " count as empty.
		return input == null || input.trim().length() == 0;
	}

	public static boolean isNotEmpty(String input) {
		return !isEmpty(input);
	}

	/**
	 * 判断是不是手机号码：1开头的11位数字
	 */
	public static boolean isMobile(String input) {
		// matches() needs the whole string to fit, so "12345678901" passes but "+12345678901"
		// fails.
		return input != null && mobile.matcher(input).matches();
	}

	/**
	 * 字符串转整数，失败时为0
	 */
	public static int toInt(String str) {
		try {
			// Null, non-numeric or out-of-int-range input all land in the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 用分隔符连接数组，null 为空串
	 */
	public static String toString(String[] array, String separator) {
		StringBuilder sb = new StringBuilder();
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (i > 0)
					sb.append(separator);
				// A null element is appended as "null".
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * 数组转列表，null 为空列表
	 */
	public static ArrayList<String> toList(String[] array) {
		ArrayList<String> list = new ArrayList<String>();
		if (array != null) {
			for (String s : array) {
				list.add(s);
			}
		}
		return list;
	}
}
