/*
 * View of a problem feedback entry tied to a project: project id and name, category name,
 * visit-back date and the prescribed count. parse copies these from a JSON object by key, along
 * with the Entity base fields.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Entity;

import org.json.JSONObject;

/**
 * 问题反馈视图类
 *
 */
public class ProbackView extends Entity {

	private static final long serialVersionUID = -625960372212218795L;
	// 项目ID
	private String projectId;
	// 项目名称
	private String name;
	// 问题分类名称
	private String categoryName;
	// 回访日期
	private String backDate;
	// 规定数量
	private String regular;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getBackDate() {
		return backDate;
	}

	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}

	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	public static ProbackView parse(JSONObject jsonObject) throws AppException {
		ProbackView probackView = new ProbackView();
		try {
			probackView.setId(jsonObject.optString("id"));
			probackView.setCreateDate(jsonObject.optString("createDate"));
			probackView.setModifyDate(jsonObject.optString("modifyDate"));
			probackView.setCreaterId(jsonObject.optString("createrId"));
			probackView.setCreaterName(jsonObject.optString("createrName"));
			// projectId and name come from separate keys, so the name is not looked up from the
			// id; missing keys become empty strings through optString.
			probackView.setProjectId(jsonObject.optString("projectId"));
			probackView.setName(jsonObject.optString("name"));
			probackView.setCategoryName(jsonObject.optString("categoryName"));
			probackView.setBackDate(jsonObject.optString("backDate"));
			probackView.setRegular(jsonObject.optString("regular"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return probackView;
	}
}
