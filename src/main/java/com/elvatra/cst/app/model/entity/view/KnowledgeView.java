/*
 * View of a knowledge entry with its name, top-level category and sub-level category. parse builds
 * it from a JSON object key by key, on top of the Entity base fields.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Entity;

import org.json.JSONObject;

/**
 * 知识视图类
 *
 */
public class KnowledgeView extends Entity {

	private static final long serialVersionUID = -8903313004467185380L;
	// 名称
	private String name;
	// 大类
	private String superType;
	// 小类
	private String subType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuperType() {
		return superType;
	}

	public void setSuperType(String superType) {
		this.superType = superType;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public static KnowledgeView parse(JSONObject jsonObject) throws AppException {
		KnowledgeView knowledgeView = new KnowledgeView();
		try {
			// optString turns a missing key into an empty string, so each field is non-null after
			// parsing; any exception while reading is rethrown as a JSON AppException.
			knowledgeView.setId(jsonObject.optString("id"));
			knowledgeView.setCreateDate(jsonObject.optString("createDate"));
			knowledgeView.setModifyDate(jsonObject.optString("modifyDate"));
			knowledgeView.setCreaterId(jsonObject.optString("createrId"));
			knowledgeView.setCreaterName(jsonObject.optString("createrName"));
			knowledgeView.setName(jsonObject.optString("name"));
			knowledgeView.setSuperType(jsonObject.optString("superType"));
			knowledgeView.setSubType(jsonObject.optString("subType"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return knowledgeView;
	}
}
