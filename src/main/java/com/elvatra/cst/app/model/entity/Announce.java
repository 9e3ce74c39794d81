/*
 * Holds a record with a name, content, publish time, call type and a users-set string on top of
 * the common Entity fields, and builds it from server JSON. parse(String) unwraps the response
 * envelope. It sends the "result" object to Result.parse and the "data" object to
 * parse(JSONObject), then attaches the result to the entity. parse(JSONObject) copies each field
 * by key through optString, so a key missing from the response reads back as an empty string
 * rather than null.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 商圈动态实体类
 *
 */
public class Announce extends Entity {

	private static final long serialVersionUID = -4415281174328625075L;
	// 名称
	private String name;
	// 内容
	private String content;
	// 发布日期
	private String publishTime;
	// 知会类别
	private String callType;
	
	private String usersSet;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getUsersSet() {
		return usersSet;
	}

	public void setUsersSet(String usersSet) {
		this.usersSet = usersSet;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Announce parse(String str) throws AppException {
		// Stays null when str is empty or has no "data" object. A "result" object on its own is
		// parsed but then dropped, because it is only attached when both parts are present.
		Announce announce = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				if (jsonObject.optJSONObject("data") != null) {
					announce = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && announce != null) {
					announce.setResult(result);
				}
			}
		} catch (Exception e) {
			// Any failure, including malformed JSON or an error from Result.parse, is rethrown
			// with the raw input text as the message; the caught exception is not passed on.
			throw AppException.json(new Exception(str));
		}
		return announce;
	}

	/**
	 * Expects a non-null object. A null argument fails at the first optString call inside the try
	 * and surfaces as an AppException.
	 */
	public static Announce parse(JSONObject jsonObject) throws AppException {
		Announce itemAnnounce = new Announce();
		try {
			itemAnnounce.setId(jsonObject.optString("id"));
			itemAnnounce.setCreateDate(jsonObject.optString("createDate"));
			itemAnnounce.setModifyDate(jsonObject.optString("modifyDate"));
			itemAnnounce.setCreaterId(jsonObject.optString("createrId"));
			itemAnnounce.setCreaterName(jsonObject.optString("createrName"));
			itemAnnounce.setPublishTime(jsonObject.optString("publishTime"));
			itemAnnounce.setName(jsonObject.optString("name"));
			itemAnnounce.setContent(jsonObject.optString("content"));
			itemAnnounce.setCallType(jsonObject.optString("callType"));
			itemAnnounce.setUsersSet(jsonObject.optString("usersSet"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return itemAnnounce;
	}
}
