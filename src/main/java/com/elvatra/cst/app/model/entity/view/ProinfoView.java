/*
 * View of a project by name and chief, built by parse from a JSON object on top of the id, dates
 * and creator fields inherited from Entity.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Entity;

import org.json.JSONObject;

/**
 * 项目视图类
 *
 */
public class ProinfoView extends Entity {

	private static final long serialVersionUID = 1606826946066154237L;
	// 项目名称
	private String name;
	// 负责人
	private String chief;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChief() {
		return chief;
	}

	public void setChief(String chief) {
		this.chief = chief;
	}

	public static ProinfoView parse(JSONObject jsonObject) throws AppException {
		ProinfoView proinfoView = new ProinfoView();
		try {
			// optString leaves an empty string for any missing key, and any exception while
			// reading is rethrown as a JSON AppException.
			proinfoView.setId(jsonObject.optString("id"));
			proinfoView.setCreateDate(jsonObject.optString("createDate"));
			proinfoView.setModifyDate(jsonObject.optString("modifyDate"));
			proinfoView.setCreaterId(jsonObject.optString("createrId"));
			proinfoView.setCreaterName(jsonObject.optString("createrName"));
			proinfoView.setName(jsonObject.optString("name"));
			proinfoView.setChief(jsonObject.optString("chief"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return proinfoView;
	}
}
