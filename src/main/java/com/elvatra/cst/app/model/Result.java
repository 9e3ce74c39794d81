/*
 * Turns the "result" part of a server reply into an error code and message. parse(String) picks
 * that object out of the full reply and hands it to parse(JSONObject). OK() then tells success by
 * comparing the code with CODE_OK. Both parse methods report every failure as an AppException.
 */
package com.elvatra.cst.app.model;

import com.elvatra.cst.app.AppException;

import org.json.JSONObject;

/**
 * 请求结果：应答 {"result": {"errorCode": 1, "errorMessage": "..."}, "data": {...}} 的 result 部分；
 * 成功时 errorMessage 带回新主键、链接或文本
 */
public class Result extends Base {

	private static final long serialVersionUID = 2863152341627389463L;
	// 成功的结果码
	public static final int CODE_OK = 1;

	private int errorCode;
	private String errorMessage;

	/**
	 * Example: errorCode 1 gives true; any other value gives false, including 0 when the field is
	 * unset.
	 */
	public boolean OK() {
		return errorCode == CODE_OK;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 解析整个应答；没有 result 对象时抛出 AppException
	 */
	public static Result parse(String str) throws AppException {
		try {
			// getJSONObject throws when "result" is missing or is not an object, and the second
			// catch turns that into an AppException holding the raw reply.
			return parse(new JSONObject(str).getJSONObject("result"));
		} catch (AppException e) {
			// Rethrown as is, so a failure from parse(JSONObject) keeps its own cause instead of
			// being replaced by the raw text.
			throw e;
		} catch (Exception e) {
			throw AppException.json(new Exception(str));
		}
	}

	public static Result parse(JSONObject jsonObject) throws AppException {
		try {
			Result result = new Result();
			// getInt throws when errorCode is absent or not a number, while optString on the next
			// line gives an empty string for a missing message.
			result.errorCode = jsonObject.getInt("errorCode");
			result.errorMessage = jsonObject.optString("errorMessage");
			return result;
		} catch (Exception e) {
			throw AppException.json(e);
		}
	}
}
