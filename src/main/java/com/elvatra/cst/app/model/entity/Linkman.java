/*
 * Holds a contact person: the customer they belong to, name and short name, duty, phone numbers,
 * email, birthday, preferences and remark, plus the Entity fields. parse(String) takes a full
 * server reply and builds the contact from its "data" object through parse(JSONObject). It
 * attaches the "result" object, parsed by Result.parse, when both objects are there. Every field
 * is a plain string copied with optString, so missing keys become empty strings and birthday stays
 * unparsed.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 联系人实体类
 *
 */
public class Linkman extends Entity {

	private static final long serialVersionUID = 6620437755122148052L;
	// 客户ID
	private String clientId;
	// 客户名称
	private String clientName;
	// 姓名
	private String name;
	// 简称
	private String subName;
	// 职务
	private String duty;
	// 电话
	private String tel;
	// 手机
	private String mobile;
	// 备用手机
	private String mobile_back;
	// 邮箱
	private String email;
	// 生日
	private String birthday;
	// 爱好
	private String preferences;
	// 备注
	private String remark;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile_back() {
		return mobile_back;
	}

	public void setMobile_back(String mobile_back) {
		this.mobile_back = mobile_back;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPreferences() {
		return preferences;
	}

	public void setPreferences(String preferences) {
		this.preferences = preferences;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Linkman parse(String str) throws AppException {
		// Returns null for an empty string or when "data" is not an object.
		Linkman linkman = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				// optJSONObject returns null instead of throwing for a missing or non-object key,
				// so either part of the reply may be absent without an error.
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				if (jsonObject.optJSONObject("data") != null) {
					linkman = parse(jsonObject.getJSONObject("data"));
				}
				// The Result is attached only when a contact was built; with "result" but no
				// "data", the method returns null and the Result is lost.
				if (result != null && linkman != null) {
					linkman.setResult(result);
				}
			}
		} catch (Exception e) {
			// All failures, whether malformed JSON or an AppException from the nested parsers,
			// become one JSON AppException carrying the raw reply text instead of the original
			// error.
			throw AppException.json(new Exception(str));
		}
		return linkman;
	}

	/**
	 * Reads the five common Entity keys first, then the contact's own keys; createrFace and
	 * timestamp are not read and stay null.
	 */
	public static Linkman parse(JSONObject jsonObject) throws AppException {
		Linkman linkman = new Linkman();
		try {
			linkman.setId(jsonObject.optString("id"));
			linkman.setCreateDate(jsonObject.optString("createDate"));
			linkman.setModifyDate(jsonObject.optString("modifyDate"));
			linkman.setCreaterId(jsonObject.optString("createrId"));
			linkman.setCreaterName(jsonObject.optString("createrName"));
			// clientId and clientName are copied as separate strings; nothing here checks that
			// they refer to the same customer.
			linkman.setClientId(jsonObject.optString("clientId"));
			linkman.setClientName(jsonObject.optString("clientName"));
			linkman.setName(jsonObject.optString("name"));
			linkman.setSubName(jsonObject.optString("subName"));
			linkman.setDuty(jsonObject.optString("duty"));
			linkman.setTel(jsonObject.optString("tel"));
			linkman.setMobile(jsonObject.optString("mobile"));
			// The JSON key is mobile_back with an underscore, matching the field name; a key
			// spelled any other way would leave this field empty.
			linkman.setMobile_back(jsonObject.optString("mobile_back"));
			linkman.setEmail(jsonObject.optString("email"));
			linkman.setBirthday(jsonObject.optString("birthday"));
			linkman.setPreferences(jsonObject.optString("preferences"));
			linkman.setRemark(jsonObject.optString("remark"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return linkman;
	}
}
