/*
 * Base class for the remote API classes. Each of its three senders first replaces null params with
 * an empty set and checks for usable login data. It then appends the user name and digest as "u"
 * and "digest" and hands the request to ApiHttpClient. When neither the current login state nor
 * initLoginInfo yields credentials, the sender sends nothing and does not call the handler. The
 * two post senders change the Content-Type header on the client from
 * ApiHttpClient.getHttpClient(), so a later post's header depends on which of them ran before.
 */
package com.elvatra.cst.app.api.remote;

import android.util.Log;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.api.ApiHttpClient;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.TDevice;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 所有api访问类的父类 负责构建通用地址以及参数替换
 */
public class BaseApi {
	/**
	 * Evaluated once when the class is initialised, so a later change in what TDevice.getPageSize
	 * returns is not picked up.
	 */
	public static final int DEF_PAGE_SIZE = TDevice.getPageSize();

	/**
	 * post请求URL
	 * 
	 * @param actionName
	 * @param params
	 * @param handler
	 */
	public static void postResult(String actionName, RequestParams params,
			AsyncHttpResponseHandler handler) {

		// Callers may pass null. A fresh parameter set is created so the login fields can still be
		// added.
		if (params == null) {
			params = new RequestParams();
		}
		boolean isRequest = false;
		AppContext app = AppContext.instance();
		// The short-circuit order matters: initLoginInfo runs only when the in-memory login is
		// missing or its name or digest is empty. Its boolean result then decides whether the
		// request goes out.
		if ((app.isLogin() && (StringUtils.isNotEmpty(app.getLoginName()) && StringUtils
				.isNotEmpty(app.getLoginDigest())))
				|| (app.initLoginInfo())) {
			isRequest = true;
		}
		if (isRequest) {
			// 登录信息作为参数传递，由参数编码，名称中的 & # 空格等不会破坏网址
			params.put("u", app.getLoginName());
			params.put("digest", app.getLoginDigest());
			// Sets the form-encoded type before posting, adding back the header that
			// postPhotoResult removes.
			ApiHttpClient.getHttpClient().addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=utf-8");
			ApiHttpClient.post(actionName, params, handler);
		}

	}

	/**
	 * post提交文件
	 * 
	 * @param actionName
	 * @param params
	 * @param handler
	 */
	public static void postPhotoResult(String actionName,
			RequestParams params, AsyncHttpResponseHandler handler) {
		if (params == null) {
			params = new RequestParams();
		}
		boolean isRequest = false;
		AppContext app = AppContext.instance();
		if ((app.isLogin() && (StringUtils.isNotEmpty(app.getLoginName()) && StringUtils
				.isNotEmpty(app.getLoginDigest())))
				|| (app.initLoginInfo())) {
			isRequest = true;
		}
		if (isRequest) {
			params.put("u", app.getLoginName());
			params.put("digest", app.getLoginDigest());
			// Removes the fixed form Content-Type so the file upload can carry its own multipart
			// type. postResult adds the form type back before its next post.
			ApiHttpClient.getHttpClient().removeHeader("Content-Type");
			Log.d("photo", "photo posted");
			ApiHttpClient.post(actionName, params, handler);
		}
	}

	/**
	 * get请求URL
	 * 
	 * @param actionName
	 * @param params
	 * @param handler
	 */
	public static void getResult(String actionName, RequestParams params,
			AsyncHttpResponseHandler handler) {
		if (params == null) {
			params = new RequestParams();
		}
		boolean isRequest = false;
		AppContext app = AppContext.instance();
		// 未登录或登录信息不全时，尝试从本地配置恢复登录信息
		if ((app.isLogin() && (StringUtils.isNotEmpty(app.getLoginName()) && StringUtils
				.isNotEmpty(app.getLoginDigest())))
				|| (app.initLoginInfo())) {
			isRequest = true;
		}
		if (isRequest) {
			params.put("u", app.getLoginName());
			params.put("digest", app.getLoginDigest());
			// Uses the same credential step as the post variants, but a GET sends the parameters
			// in the query string and leaves client headers untouched.
			ApiHttpClient.get(actionName, params, handler);
		}
	}
}
