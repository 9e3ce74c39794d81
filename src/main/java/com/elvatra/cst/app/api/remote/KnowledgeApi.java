/*
 * Requests the knowledge list and detail. Both build parameters and go through getResult, so
 * neither is sent when no login can be found.
 */
package com.elvatra.cst.app.api.remote;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 学习
 */
public class KnowledgeApi extends BaseApi {

	public static void getKnowledgeList(int catalog, int pageIndex,
			String pageProperty, String pageKeyword,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		params.put("pageProperty", pageProperty);
		params.put("pageKeyword", pageKeyword);
		// The list always uses this one action whatever the catalog. The catalog value is only
		// forwarded in the parameters.
		String actionName = "knowledge!getList.action";
		getResult(actionName, params, handler);
	}

	public static void getKnowledgeDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		String actionName = "knowledge!getDetail.action";
		getResult(actionName, params, handler);
	}
}
