/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (not served by any
 * registry). The update service is a setting on the device: the SharedPreferences file
 * "umeng_update" with the newest version under "version" (and its notes under "update_log").
 * update() answers "update" when that version is newer than the app's versionName, else "no
 * update"; with Wi-Fi only set and no Wi-Fi it answers status 2. showUpdateDialog shows the found
 * version in a plain dialog, hosted by UpdateDialogActivity because callers pass the application
 * context.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	public static final String PREFERENCES = "umeng_update";
	public static final String KEY_VERSION = "version";
	public static final String KEY_UPDATE_LOG = "update_log";

	/** The stand-in downloads nothing, so full or delta packages make no difference to it. */
	private static boolean sDeltaUpdate = true;
	private static boolean sAutoPopup = true;
	private static boolean sOnlyWifi = true;
	private static UmengUpdateListener sListener;

	public static void setDeltaUpdate(boolean deltaUpdate) {
		sDeltaUpdate = deltaUpdate;
	}

	/** With auto popup a found update is shown at once, unless a listener takes the result. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(final Context context) {
		final UmengUpdateListener listener = sListener;
		final boolean autoPopup = sAutoPopup;
		int status = 1;
		UpdateResponse response = null;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (sOnlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
			status = 2;
		} else {
			SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			String newest = settings.getString(KEY_VERSION, null);
			if (newest != null && compareVersions(newest, currentVersion(context)) > 0) {
				status = 0;
				response = new UpdateResponse();
				response.hasUpdate = true;
				response.version = newest;
				response.updateLog = settings.getString(KEY_UPDATE_LOG, "");
			}
		}
		final int updateStatus = status;
		final UpdateResponse updateInfo = response;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(updateStatus, updateInfo);
				} else if (autoPopup && updateStatus == 0) {
					showUpdateDialog(context, updateInfo);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		Intent intent = new Intent(context, UpdateDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(UpdateDialogActivity.EXTRA_RESPONSE, updateInfo);
		context.startActivity(intent);
	}

	private static String currentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\D+"), pb = b.split("\\D+");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long na = i < pa.length && pa[i].length() > 0 ? Long.parseLong(pa[i]) : 0;
			long nb = i < pb.length && pb[i].length() > 0 ? Long.parseLong(pb[i]) : 0;
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}
}
