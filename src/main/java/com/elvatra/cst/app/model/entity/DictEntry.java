/*
 * Holds a dictionary entry, an id and a name, built either from both values at once or from a JSON
 * object by parse.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;

import org.json.JSONObject;

/**
 * 字典条目实体类
 *
 */
public class DictEntry extends Entity {

	private static final long serialVersionUID = -7405529616702330218L;
	// 名称
	private String name;

	public DictEntry() {
	}

	/**
	 * Sets the protected id field directly, so createDate and the other Entity fields stay null;
	 * parse, by contrast, fills absent keys with empty strings.
	 */
	public DictEntry(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * optString does not throw on missing keys, so the catch handles errors such as a null
	 * jsonObject.
	 */
	public static DictEntry parse(JSONObject jsonObject) throws AppException {
		DictEntry dictEntry = new DictEntry();
		try {
			dictEntry.setId(jsonObject.optString("id"));
			dictEntry.setCreateDate(jsonObject.optString("createDate"));
			dictEntry.setModifyDate(jsonObject.optString("modifyDate"));
			dictEntry.setCreaterId(jsonObject.optString("createrId"));
			dictEntry.setCreaterName(jsonObject.optString("createrName"));
			dictEntry.setName(jsonObject.optString("name"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return dictEntry;
	}
}
