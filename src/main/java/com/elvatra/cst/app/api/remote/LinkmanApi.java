/*
 * Fetches the linkman list and a single linkman by keyId. Each is a GET through getResult, which
 * appends the user name and digest.
 */
package com.elvatra.cst.app.api.remote;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 联系人
 */
public class LinkmanApi extends BaseApi {

	/**
	 * 获取联系人列表
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 */
	public static void getLinkmanList(int catalog, int pageIndex,
			String pageProperty, String pageKeyword,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		params.put("pageProperty", pageProperty);
		params.put("pageKeyword", pageKeyword);
		// Unlike the announcement and project lists, there is no catalog branch here: every
		// catalog value reaches the same action.
		String actionName = "linkman!getList.action";
		getResult(actionName, params, handler);
	}

	public static void getLinkmanDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// keyId is forwarded unchecked, so an empty id is still sent.
		params.put("keyId", keyId);
		String actionName = "linkman!getDetail.action";
		getResult(actionName, params, handler);
	}
}
