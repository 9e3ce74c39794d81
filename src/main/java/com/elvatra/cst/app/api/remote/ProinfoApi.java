/*
 * Project calls. The list picks one of two actions by catalog, the detail call fetches one project
 * by keyId, and assign sends a sign-in with address and coordinates. All three go out as GET
 * requests through getResult, with login data appended.
 */
package com.elvatra.cst.app.api.remote;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 项目信息
 */
public class ProinfoApi extends BaseApi {
	/**
	 * 获取项目列表
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 */
	public static void getProinfoList(int catalog, int pageIndex,
			String pageProperty, String pageKeyword,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		params.put("pageProperty", pageProperty);
		params.put("pageKeyword", pageKeyword);

		String actionName = null;
		// Only catalog 14 selects the related-project list; every other value gets the full list.
		if (catalog == 14)// 我相关的项目
			actionName = "proinfo!getListRelated.action";
		else
			// 所有项目
			actionName = "proinfo!getList.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 获取项目详情
	 * 
	 * @param keyId
	 * @param handler
	 */
	public static void getProinfoDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		String actionName = "proinfo!getDetail.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 项目签到
	 * 
	 * @param keyId
	 * @param addressSignin
	 * @param latitude
	 * @param longitude
	 * @param handler
	 */
	public static void assign(String keyId, String addressSignin,
			String latitude, String longitude, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		params.put("addressSignin", addressSignin);
		params.put("latitude", latitude);
		params.put("longitude", longitude);

		String actionName = "proinfo!assign.action";
		// The sign-in goes through getResult, so the address and coordinates are sent in the query
		// string like any read.
		getResult(actionName, params, handler);
	}

}
