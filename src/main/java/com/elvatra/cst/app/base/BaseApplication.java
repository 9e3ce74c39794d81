/*
 * Stores itself in a static field in onCreate. This makes the application context, string and
 * colour lookups, and toasts reachable from static code anywhere in the app.
 */
package com.elvatra.cst.app.base;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.elvatra.cst.app.utils.StringUtils;

/**
 * 应用基类：全局上下文、字符串资源与提示
 */
public class BaseApplication extends Application {

	private static BaseApplication _context;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = this;
	}

	/**
	 * Null until the application's onCreate has run; until then string, color and the toasts would
	 * throw.
	 */
	public static Context context() {
		return _context;
	}

	public static String string(int id) {
		return _context.getResources().getString(id);
	}

	public static int color(int id) {
		return _context.getResources().getColor(id);
	}

	public static void showToast(int message) {
		showToast(string(message), Toast.LENGTH_LONG);
	}

	public static void showToast(String message) {
		showToast(message, Toast.LENGTH_LONG);
	}

	public static void showToastShort(int message) {
		showToast(string(message), Toast.LENGTH_SHORT);
	}

	public static void showToastShort(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	/**
	 * A message that StringUtils.isNotEmpty rejects shows no toast, for example an empty error
	 * message from the server.
	 */
	private static void showToast(String message, int duration) {
		if (StringUtils.isNotEmpty(message)) {
			Toast.makeText(_context, message, duration).show();
		}
	}
}
