/*
 * Holds one history entry with its handler name, event date and text, built by parse from a JSON
 * object that copies each field by key onto a new Resume.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;

import org.json.JSONObject;

/**
 * 履历实体类
 *
 */
public class Resume extends Entity {

	private static final long serialVersionUID = -1276470735233590815L;
	// 经办人
	private String bizerName;
	// 发生日期
	private String eventDate;
	// 内容
	private String textObject;

	public String getBizerName() {
		return bizerName;
	}

	public void setBizerName(String bizerName) {
		this.bizerName = bizerName;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getTextObject() {
		return textObject;
	}

	public void setTextObject(String textObject) {
		this.textObject = textObject;
	}

	public static Resume parse(JSONObject jsonObject) throws AppException {
		Resume resume = new Resume();
		try {
			// Missing keys come back from optString as empty strings; id, dates and creator fields
			// are inherited from Entity, and the last three are this class's own.
			resume.setId(jsonObject.optString("id"));
			resume.setCreateDate(jsonObject.optString("createDate"));
			resume.setModifyDate(jsonObject.optString("modifyDate"));
			resume.setCreaterId(jsonObject.optString("createrId"));
			resume.setCreaterName(jsonObject.optString("createrName"));
			resume.setBizerName(jsonObject.optString("bizerName"));
			resume.setEventDate(jsonObject.optString("eventDate"));
			resume.setTextObject(jsonObject.optString("textObject"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return resume;
	}
}
