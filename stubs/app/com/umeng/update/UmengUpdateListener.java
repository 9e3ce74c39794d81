/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener (not served by any
 * registry): receives the result of UmengUpdateAgent.update on the main thread.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * @param updateStatus 0 an update, 1 no update, 2 not on Wi-Fi while the check is Wi-Fi only
	 * @param updateInfo the newer version for status 0, else null
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
