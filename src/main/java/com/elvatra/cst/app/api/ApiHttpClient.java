/*
 * Holds one lazily created AsyncHttpClient, with a 20 second timeout and the app's user agent,
 * shared by every request. get and post resolve a relative action name against AppConfig's API
 * address and log the call before sending it.
 */
package com.elvatra.cst.app.api;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.utils.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求客户端：动作名接在服务器地址设置之后，完整网址原样使用
 */
public class ApiHttpClient {

	private static final String TAG = "ApiHttpClient";
	private static AsyncHttpClient client;

	/**
	 * synchronized so that concurrent first calls create only one client. AppContext.instance()
	 * must already exist when the first request is made.
	 */
	public static synchronized AsyncHttpClient getHttpClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(20 * 1000);
			client.setUserAgent(ApiClientHelper.getUserAgent(AppContext.instance()));
		}
		return client;
	}

	public static String getAbsoluteApiUrl(String partUrl) {
		// The check is case sensitive, so a scheme in upper case is treated as relative and
		// prefixed. For example, users!login.action becomes the API address followed by that name.
		if (partUrl.startsWith("http://") || partUrl.startsWith("https://")) {
			return partUrl;
		}
		return AppConfig.getApiUrl() + partUrl;
	}

	public static void get(String partUrl, RequestParams params,
			AsyncHttpResponseHandler handler) {
		String url = getAbsoluteApiUrl(partUrl);
		TLog.log(TAG, "GET " + url + " " + params);
		getHttpClient().get(url, params, handler);
	}

	public static void post(String partUrl, RequestParams params,
			AsyncHttpResponseHandler handler) {
		String url = getAbsoluteApiUrl(partUrl);
		// Unlike get, the POST log leaves out params, so form fields such as the login password
		// are not written to the log.
		TLog.log(TAG, "POST " + url);
		getHttpClient().post(url, params, handler);
	}
}
