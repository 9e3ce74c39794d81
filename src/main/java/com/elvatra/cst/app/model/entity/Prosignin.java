/*
 * Turns a server reply into a project sign-in record. parse(String) reads the reply's top-level
 * "result" and "data" objects, builds the record from "data" through parse(JSONObject), and
 * attaches the parsed Result to it. The remaining members only hold the plain strings that parse
 * copies in by key.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 项目签到实体类
 *
 */
public class Prosignin extends Entity {

	private static final long serialVersionUID = -6967440212735158410L;
	// 项目ID
	private String proInfoId;
	// 项目名称
	private String proInfoName;
	// 项目区域
	private String proInfoArea;
	// 项目地址
	private String proInfoAddress;
	// 签到地址
	private String address;
	// 签到状态
	private String status;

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

	public String getProInfoArea() {
		return proInfoArea;
	}

	public void setProInfoArea(String proInfoArea) {
		this.proInfoArea = proInfoArea;
	}

	public String getProInfoAddress() {
		return proInfoAddress;
	}

	public void setProInfoAddress(String proInfoAddress) {
		this.proInfoAddress = proInfoAddress;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Prosignin parse(String str) throws AppException {
		// Returns null for an empty string or when "data" is not an object.
		Prosignin prosignin = null;
		// Stays null unless the reply carries a "result" object, and it is attached only when a
		// record was also built, so a reply with "result" but no "data" still returns null.
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				if (jsonObject.optJSONObject("data") != null) {
					prosignin = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && prosignin != null) {
					prosignin.setResult(result);
				}
			}
		} catch (Exception e) {
			// Any failure, including text that is not valid JSON or an error from the inner parse,
			// is rethrown as a JSON AppException carrying the raw reply text as its message.
			throw AppException.json(new Exception(str));
		}
		return prosignin;
	}

	public static Prosignin parse(JSONObject jsonObject) throws AppException {
		Prosignin prosignin = new Prosignin();
		try {
			// optString gives an empty string for a missing key, so absent fields end up as ""
			// rather than null; the first five keys fill the fields inherited from Entity.
			prosignin.setId(jsonObject.optString("id"));
			prosignin.setCreateDate(jsonObject.optString("createDate"));
			prosignin.setModifyDate(jsonObject.optString("modifyDate"));
			prosignin.setCreaterId(jsonObject.optString("createrId"));
			prosignin.setCreaterName(jsonObject.optString("createrName"));
			prosignin.setProInfoId(jsonObject.optString("proInfoId"));
			prosignin.setProInfoName(jsonObject.optString("proInfoName"));
			prosignin.setProInfoArea(jsonObject.optString("proInfoArea"));
			prosignin.setProInfoAddress(jsonObject.optString("proInfoAddress"));
			prosignin.setAddress(jsonObject.optString("address"));
			prosignin.setStatus(jsonObject.optString("status"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return prosignin;
	}
}
