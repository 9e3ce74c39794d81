/*
 * Gives the list page size and whether the device currently has a connected network.
 */
package com.elvatra.cst.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvatra.cst.app.AppContext;

/**
 * 设备信息
 */
public class TDevice {

	/** 列表每页的数量 */
	private static final int PAGE_SIZE = 20;

	public static int getPageSize() {
		return PAGE_SIZE;
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network gives false, and so does a network that is still
		// connecting.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
