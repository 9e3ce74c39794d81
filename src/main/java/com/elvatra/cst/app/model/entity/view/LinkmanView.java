/*
 * View of a contact person with their name, duty, mobile number and the name of the client they
 * belong to. parse builds it from a JSON object by key, including the id, dates and creator fields
 * inherited from Entity.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Entity;

import org.json.JSONObject;

/**
 * 联系人视图类
 *
 */
public class LinkmanView extends Entity {

	private static final long serialVersionUID = 2358792390421839367L;
	// 姓名
	private String name;
	// 职务
	private String duty;
	// 手机
	private String mobile;
	// 客户名称
	private String clientName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public static LinkmanView parse(JSONObject jsonObject) throws AppException {
		LinkmanView linkmanView = new LinkmanView();
		try {
			// Each value is read with optString, so a missing key yields an empty string instead
			// of an exception; only an unexpected failure reaches the catch and becomes a JSON
			// AppException.
			linkmanView.setId(jsonObject.optString("id"));
			linkmanView.setCreateDate(jsonObject.optString("createDate"));
			linkmanView.setModifyDate(jsonObject.optString("modifyDate"));
			linkmanView.setCreaterId(jsonObject.optString("createrId"));
			linkmanView.setCreaterName(jsonObject.optString("createrName"));
			linkmanView.setName(jsonObject.optString("name"));
			linkmanView.setDuty(jsonObject.optString("duty"));
			linkmanView.setMobile(jsonObject.optString("mobile"));
			linkmanView.setClientName(jsonObject.optString("clientName"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return linkmanView;
	}
}
