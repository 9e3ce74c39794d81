/*
 * Fetches one prosignin form by keyId through getResult, which appends the user name and digest or
 * sends nothing when no login is available.
 */
package com.elvatra.cst.app.api.remote;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 基于实际情况的签到签退 项目反馈：
 */
public class ProsigninApi extends BaseApi {
	/**
	 * 获取签到签退表单
	 * 
	 * @param keyId
	 * @param handler
	 */
	public static void getProsigninDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		String actionName = "prosignin!getDetail.action";
		getResult(actionName, params, handler);
	}
}
