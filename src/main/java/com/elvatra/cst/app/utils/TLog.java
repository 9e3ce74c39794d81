/*
 * Writes debug messages to Logcat at info level.
 */
package com.elvatra.cst.app.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class TLog {

	public static void log(String tag, String log) {
		Log.i(tag, log);
	}
}
