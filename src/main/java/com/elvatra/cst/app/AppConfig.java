/*
 * Reads and writes the app's settings in the private SharedPreferences file named by APP_CONFIG,
 * and builds the server URLs from the stored host. Each getAppConfig call wraps the application
 * context in a new instance. Every instance reads the same preferences file, so any instance sees
 * values written through another. getApiUrl and getFileUrl both go through getServerHost, which
 * reads the stored host again on each call, so a changed host applies to the next URL built.
 */
package com.elvatra.cst.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * 应用程序配置：保存在 SharedPreferences "config" 中的设置，含服务器地址
 */
public class AppConfig {

	private static final String APP_CONFIG = "config";

	/** 服务器地址(主机[:端口])，例如 127.0.0.1:8080 */
	public static final String CONF_SERVER_HOST = "server_host";
	public static final String DEFAULT_SERVER_HOST = "cst.example";

	public static final String CONF_CHECKUP = "perf_checkup";
	public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
	public static final String CONF_LOGIN_UID = "user.uid";
	public static final String CONF_LOGIN_NAME = "user.name";
	public static final String CONF_LOGIN_DIGEST = "user.digest";

	/** 拍照与缩略图的保存目录 */
	public static final String DEFAULT_IMAGE_CAMERA_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "CST" + File.separator + "Camera" + File.separator;

	private final SharedPreferences preferences;

	private AppConfig(Context context) {
		preferences = context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
	}

	public static AppConfig getAppConfig(Context context) {
		// The application context is used so that no Activity is held through the preferences; a
		// new wrapper is built on every call.
		return new AppConfig(context.getApplicationContext());
	}

	public String get(String key) {
		// Gives null when the key was never set or was removed.
		return preferences.getString(key, null);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void set(String key, String value) {
		// commit writes synchronously on the calling thread; the success flag it returns is
		// ignored here.
		preferences.edit().putString(key, value).commit();
	}

	public void set(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * All keys are removed through one editor and one commit, so they disappear together; an empty
	 * argument list still commits.
	 */
	public void remove(String... keys) {
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	/** 服务器地址(主机[:端口])，未设置时为默认地址 */
	public static String getServerHost() {
		String host = getAppConfig(AppContext.context()).get(CONF_SERVER_HOST);
		// An empty stored value counts as unset: a stored "" gives DEFAULT_SERVER_HOST, while a
		// stored "myhost:8080" is used as it is.
		return host != null && host.length() > 0 ? host : DEFAULT_SERVER_HOST;
	}

	/** 接口地址，动作名接在其后 */
	public static String getApiUrl() {
		return "http://" + getServerHost() + "/ec-web/app/";
	}

	/** 文件下载地址 */
	public static String getFileUrl() {
		return "http://" + getServerHost() + "/ec-web/com/file.action";
	}
}
