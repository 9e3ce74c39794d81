/*
 * Builds request parameters for the announcement list and detail calls and hands them to the
 * inherited getResult, which adds login data and sends a GET.
 */
package com.elvatra.cst.app.api.remote;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 通知
 */
public class AnnounceApi extends BaseApi {

	public static void getAnnounceList(int catalog, int pageIndex,
			String pageProperty, String pageKeyword,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		// The page size does not come from the caller; it is the shared default that BaseApi sets
		// once.
		params.put("pageSize", DEF_PAGE_SIZE);
		params.put("pageProperty", pageProperty);
		params.put("pageKeyword", pageKeyword);
		String actionName = null;
		// Catalog 12 switches to the related-list action. Every other catalog value, including 0
		// or negatives, goes to the general list action with the same parameters.
		if (catalog == 12) {// 12我的通知
			actionName = "announce!getListRelated.action";
		} else {
			actionName = "announce!getList.action";
		}
		getResult(actionName, params, handler);
	}

	public static void getAnnounceDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		String actionName = "announce!getDetail.action";
		getResult(actionName, params, handler);
	}
}
