/*
 * Holds a leave request for a project: the project's ID and name, the leave date and the reason,
 * plus the Entity fields. parse(String) reads a full server reply, builds the request from "data"
 * with parse(JSONObject), and attaches the "result" object when both exist. Missing keys become
 * empty strings.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 项目请假实体类
 *
 */
public class Proleave extends Entity {

	private static final long serialVersionUID = 3305128419627751862L;
	// 项目ID
	private String proInfoId;
	// 项目名称
	private String proInfoName;
	// 请假日期
	private String leaveDate;
	// 请假原因
	private String reason;

	public String getProInfoId() {
		return proInfoId;
	}

	public void setProInfoId(String proInfoId) {
		this.proInfoId = proInfoId;
	}

	public String getProInfoName() {
		return proInfoName;
	}

	public void setProInfoName(String proInfoName) {
		this.proInfoName = proInfoName;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(String leaveDate) {
		this.leaveDate = leaveDate;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Proleave parse(String str) throws AppException {
		// Returns null for an empty string or when "data" is not an object.
		Proleave proleave = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				// optJSONObject returns null for an absent or non-object key, so a reply without
				// "result" still parses and the request carries no Result.
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				// A reply with "result" but no "data" object returns null, and that Result is
				// dropped.
				if (jsonObject.optJSONObject("data") != null) {
					proleave = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && proleave != null) {
					proleave.setResult(result);
				}
			}
		} catch (Exception e) {
			// Any failure, including an AppException thrown by a nested parser, is replaced by a
			// JSON AppException holding the raw reply text.
			throw AppException.json(new Exception(str));
		}
		return proleave;
	}

	/**
	 * leaveDate is kept as the string sent; createrFace and timestamp are not read and stay null.
	 */
	public static Proleave parse(JSONObject jsonObject) throws AppException {
		Proleave proleave = new Proleave();
		try {
			proleave.setId(jsonObject.optString("id"));
			proleave.setCreateDate(jsonObject.optString("createDate"));
			proleave.setModifyDate(jsonObject.optString("modifyDate"));
			proleave.setCreaterId(jsonObject.optString("createrId"));
			proleave.setCreaterName(jsonObject.optString("createrName"));
			proleave.setProInfoId(jsonObject.optString("proInfoId"));
			proleave.setProInfoName(jsonObject.optString("proInfoName"));
			proleave.setLeaveDate(jsonObject.optString("leaveDate"));
			proleave.setReason(jsonObject.optString("reason"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return proleave;
	}
}
