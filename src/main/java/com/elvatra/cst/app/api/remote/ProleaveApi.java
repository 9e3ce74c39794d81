/*
 * Proleave calls: fetch a form by keyId, initialise one for a project, and create one. The fetches
 * use getResult. Creation copies the non-empty fields of a Proleave into form parameters with
 * server-side names such as strReason and strLeaveDate, and posts them through postResult.
 */
package com.elvatra.cst.app.api.remote;

import com.elvatra.cst.app.model.entity.Proleave;
import com.elvatra.cst.app.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 基于实际情况的特殊情况 项目反馈：
 */
public class ProleaveApi extends BaseApi {
	/**
	 * 获取请假表单
	 * 
	 * @param keyId
	 * @param handler
	 */
	public static void getProleaveDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		String actionName = "proleave!getDetail.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 建立请假表单
	 * 
	 * @param proleave
	 * @param handler
	 */
	public static void createProleave(Proleave proleave,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Unlike createProback, even the project id is optional here. A Proleave with every field
		// empty posts only the login fields.
		if (StringUtils.isNotEmpty(proleave.getProInfoId())) {
			// 项目ID
			params.put("proinfoId", proleave.getProInfoId());
		}
		if (StringUtils.isNotEmpty(proleave.getReason())) {
			// 请假原因
			params.put("strReason", proleave.getReason());
		}
		if (StringUtils.isNotEmpty(proleave.getLeaveDate())) {
			// 请假日期
			params.put("strLeaveDate", proleave.getLeaveDate());
		}
		if (StringUtils.isNotEmpty(proleave.getTimestamp())) {
			// 时间戳
			params.put("timestamp", proleave.getTimestamp());
		}
		// The timestamp is added only when non-empty, just like the other three fields above it.
		String actionName = "proleave!create.action";
		postResult(actionName, params, handler);
	}

	/**
	 * 获取项目基本信息
	 * 
	 * @param proinfoId
	 * @param handler
	 */
	public static void initProleaveDetail(String proinfoId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// proinfoId is put unconditionally, so an empty id still reaches the init action.
		params.put("proinfoId", proinfoId);
		String actionName = "proleave!initDetail.action";
		getResult(actionName, params, handler);
	}

}
