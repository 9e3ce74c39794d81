/*
 * Builds the form parameters for each user action and sends them. login and register post straight
 * through ApiHttpClient, while getUserList goes through getResult from BaseApi.
 */
package com.elvatra.cst.app.api.remote;

import com.elvatra.cst.app.api.ApiHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 用户：登录、注册与人员列表
 */
public class UserApi extends BaseApi {

	/**
	 * 登录(users!login.action，不带登录信息)：应答 data 为 {"uid","name","digest"}
	 */
	public static void login(String name, String password,
			AsyncHttpResponseHandler handler) {
		// Name and password travel as plain form fields in the POST body.
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("password", password);
		String actionName = "users!login.action";
		ApiHttpClient.post(actionName, params, handler);
	}

	/**
	 * 注册与找回密码的各步(不带登录信息)
	 */
	public static void register(RequestParams params,
			AsyncHttpResponseHandler handler) {
		String actionName = "users!register.action";
		ApiHttpClient.post(actionName, params, handler);
	}

	/**
	 * Requests one page of users. catalog picks the kind of list and pageIndex the page; pageSize
	 * is always DEF_PAGE_SIZE. keyId, pageProperty and pageKeyword are sent as given.
	 */
	public static void getUserList(int catalog, int pageIndex, String keyId,
			String pageProperty, String pageKeyword,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		params.put("keyId", keyId);
		params.put("pageProperty", pageProperty);
		params.put("pageKeyword", pageKeyword);
		String actionName = "users!getList.action";
		getResult(actionName, params, handler);
	}
}
