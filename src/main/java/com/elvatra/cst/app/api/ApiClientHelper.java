/*
 * Builds a slash-separated User-Agent string from a fixed app label, the installed version name
 * and code, the Android release, the device model and the app id.
 */
package com.elvatra.cst.app.api;

import android.os.Build;

import com.elvatra.cst.app.AppContext;

/**
 * api客户端接口：用于访问网络数据
 */
public class ApiClientHelper {

	/** 获取User-Agent */
	public static String getUserAgent(AppContext appContext) {
		StringBuilder ua = new StringBuilder();
		ua.append("CSTAndroidApplication");// 应用程序名
		// Version name and code are joined with an underscore, so a name of 2.1 and a code of 21
		// give "/2.1_21".
		ua.append('/' + appContext.getPackageInfo().versionName + '_'
				+ appContext.getPackageInfo().versionCode);// App版本
		ua.append("/Android");// 手机系统平台
		ua.append("/" + Build.VERSION.RELEASE);// 手机系统版本
		ua.append("/" + Build.MODEL); // 手机型号
		ua.append("/" + appContext.getAppId());// 客户端唯一标识
		return ua.toString();
	}

}
