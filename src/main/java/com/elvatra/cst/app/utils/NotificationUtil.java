/*
 * Posts and cancels simple status-bar notifications by id, first creating their shared
 * low-importance channel on Android O and later.
 */
package com.elvatra.cst.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏提示
 */
public class NotificationUtil {

	private static final String CHANNEL_ID = "cst_task";
	private static final String CHANNEL_NAME = "后台任务";

	/**
	 * 显示一条简单通知
	 *
	 * @param id 通知ID，同一ID的新通知替换旧的
	 * @param ongoing 是否为进行中(不可清除)
	 * @param autoCancel 点击后是否清除
	 */
	public static void notifySimpleNotifycation(Context context, int id, String ticker,
			String title, String content, boolean ongoing, boolean autoCancel) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26, and the lookup means the channel is created only when
		// it is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
					NotificationManager.IMPORTANCE_LOW));
		}
		// The channel id is ignored below O, so the same builder works on every version.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_upload)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(content)
				.setOngoing(ongoing)
				.setAutoCancel(autoCancel)
				.setWhen(System.currentTimeMillis());
		manager.notify(id, builder.build());
	}

	public static void cancellNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification that was posted under this id.
		manager.cancel(id);
	}
}
