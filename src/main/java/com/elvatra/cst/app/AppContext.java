/*
 * Application object that keeps the process-wide instance, the login held in memory and mirrored
 * in AppConfig, and the list of live activities. That list is maintained through lifecycle
 * callbacks. onCreate must have run before instance() returns non-null; it also initialises the
 * location manager. Login state moves between memory and preferences: saveLoginInfo writes and
 * then re-reads through initLoginInfo, and Logout clears both and sends a broadcast. Back and Exit
 * close the activities in the list; the other methods cover the app id, package info, cache
 * folders and asset images.
 */
package com.elvatra.cst.app;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.elvatra.cst.app.base.BaseApplication;
import com.elvatra.cst.app.location.MainLocationManager;
import com.elvatra.cst.app.utils.MethodsCompat;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 全局应用程序类：保存的登录信息、配置与应用的界面
 */
public class AppContext extends BaseApplication {

	/**
	 * Set in onCreate, so it is null until the application object has been created.
	 */
	private static AppContext instance;

	/**
	 * True only when uid, name and digest are all non-empty, as initLoginInfo decides.
	 */
	private boolean login = false;
	private String loginUid;
	private String loginName;
	private String loginDigest;

	/** 打开着的界面，供退出时关闭 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		MainLocationManager.init(this);
		// Each created activity is added and each destroyed one removed, so the list holds the
		// activities alive now, in creation order.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static AppContext instance() {
		return instance;
	}

	public boolean isLogin() {
		return login;
	}

	/**
	 * 从配置中恢复保存的登录信息
	 * @return 是否已登录
	 */
	public boolean initLoginInfo() {
		AppConfig config = AppConfig.getAppConfig(this);
		loginUid = config.get(AppConfig.CONF_LOGIN_UID);
		loginName = config.get(AppConfig.CONF_LOGIN_NAME);
		loginDigest = config.get(AppConfig.CONF_LOGIN_DIGEST);
		// If any of the three is missing or empty, for example a uid saved without a digest, the
		// user counts as logged out.
		login = StringUtils.isNotEmpty(loginUid) && StringUtils.isNotEmpty(loginName)
				&& StringUtils.isNotEmpty(loginDigest);
		return login;
	}

	/**
	 * 保存登录结果(服务器应答的 uid、name、digest)
	 */
	public void saveLoginInfo(String uid, String name, String digest) {
		AppConfig config = AppConfig.getAppConfig(this);
		config.set(AppConfig.CONF_LOGIN_UID, uid);
		config.set(AppConfig.CONF_LOGIN_NAME, name);
		config.set(AppConfig.CONF_LOGIN_DIGEST, digest);
		// Reads the values back so that the fields and the login flag match what was stored; any
		// empty argument leaves the user logged out.
		initLoginInfo();
	}

	public String getLoginUid() {
		return loginUid;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginDigest() {
		return loginDigest;
	}

	/**
	 * 注销：清除保存的登录信息，关闭已打开的界面(随后打开的登录界面不在其中)
	 */
	public void Logout() {
		// Activities are finished first. Ones opened after this call, such as the login screen,
		// are not in the list copied by Back.
		Back();
		AppConfig.getAppConfig(this).remove(AppConfig.CONF_LOGIN_UID,
				AppConfig.CONF_LOGIN_NAME, AppConfig.CONF_LOGIN_DIGEST);
		// Clears memory as well as preferences, so isLogin turns false at once.
		login = false;
		loginUid = null;
		loginName = null;
		loginDigest = null;
		UIHelper.sendBroadLogoutApp(this);
	}

	/**
	 * 返回：关闭全部界面，登录信息保留
	 */
	public void Back() {
		// Iterates over a copy, so that onActivityDestroyed removing entries cannot disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/**
	 * 退出应用
	 */
	public void Exit() {
		UIHelper.sendBroadExitApp(this);
		Back();
	}

	/**
	 * 客户端唯一标识，首次使用时生成
	 */
	public String getAppId() {
		AppConfig config = AppConfig.getAppConfig(this);
		String uniqueID = config.get(AppConfig.CONF_APP_UNIQUEID);
		// Created once and stored, so later calls return the same UUID until the preferences are
		// cleared.
		if (StringUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			config.set(AppConfig.CONF_APP_UNIQUEID, uniqueID);
		}
		return uniqueID;
	}

	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the lookup fails, an empty PackageInfo is returned instead of null, and its fields
		// keep their defaults.
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	/** 启动时是否检查更新 */
	public boolean isCheckUp() {
		// Defaults to true when the setting was never saved.
		return AppConfig.getAppConfig(this).getBoolean(AppConfig.CONF_CHECKUP, true);
	}

	public void setConfigCheckUp(boolean b) {
		AppConfig.getAppConfig(this).set(AppConfig.CONF_CHECKUP, b);
	}

	/**
	 * 清除缓存：缓存的数据文件、缓存目录与外部缓存目录
	 */
	public void clearAppCache() {
		clearCacheFolder(getFilesDir());
		clearCacheFolder(getCacheDir());
		// The external cache directory is only cleared on FROYO or later.
		if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
			clearCacheFolder(MethodsCompat.getExternalCacheDir(this));
		}
	}

	private void clearCacheFolder(File dir) {
		// A null or non-directory argument is ignored; this covers an absent external cache.
		if (dir == null || !dir.isDirectory())
			return;
		for (File child : dir.listFiles()) {
			if (child.isDirectory()) {
				// A subfolder is emptied before its own delete below, because deleting a non-empty
				// folder fails; the top folder passed in is kept.
				clearCacheFolder(child);
			}
			child.delete();
		}
	}

	/**
	 * 读取 assets 中的图片，没有时为 null
	 */
	public Drawable getDrawableByPath(String path) {
		try {
			InputStream is = getAssets().open(path);
			try {
				// The stream is closed even when decoding throws; any failure, such as a missing
				// asset, gives null.
				return Drawable.createFromStream(is, path);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** 当前系统版本是否不低于 VersionCode */
	public static boolean isMethodsCompat(int VersionCode) {
		// For example, on SDK 21 isMethodsCompat(8) is true and isMethodsCompat(23) is false.
		return Build.VERSION.SDK_INT >= VersionCode;
	}
}
