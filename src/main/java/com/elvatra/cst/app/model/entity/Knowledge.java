/*
 * Holds a knowledge item: name, major and minor type, HTML content and an attachment ID, plus the
 * Entity fields. parse(String) splits a server reply into its "result" and "data" objects, builds
 * the item from "data" with parse(JSONObject), and attaches the Result when both are present. Each
 * field is copied with optString, so missing keys become empty strings.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 知识实体类
 *
 */
public class Knowledge extends Entity {

	private static final long serialVersionUID = 7788095520614471120L;
	// 名称
	private String name;
	// 大类
	private String superType;
	// 小类
	private String subType;
	// 网页内容
	private String contextHtml;
	// 附件ID
	private String knowledgeId;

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

	public String getContextHtml() {
		return contextHtml;
	}

	public void setContextHtml(String contextHtml) {
		this.contextHtml = contextHtml;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Knowledge parse(String str) throws AppException {
		// Returns null for an empty string or when "data" is not an object.
		Knowledge knowledge = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				// Checked with optJSONObject first because getJSONObject would throw on a missing
				// key. A reply without "result" still produces an item, with getResult() left
				// null.
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				// When "data" is absent or is not an object, knowledge stays null and the method
				// returns null even if "result" was read.
				if (jsonObject.optJSONObject("data") != null) {
					knowledge = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && knowledge != null) {
					knowledge.setResult(result);
				}
			}
		} catch (Exception e) {
			// Every failure inside the try is replaced by one JSON AppException whose message is
			// the raw reply. That covers bad JSON and any AppException from Result.parse or
			// parse(JSONObject).
			throw AppException.json(new Exception(str));
		}
		return knowledge;
	}

	/**
	 * Example: {"name":"Guide","contextHtml":"<p>x</p>"} gives those two values, an empty string
	 * for the other keys below, and null for createrFace and timestamp, which are not read.
	 */
	public static Knowledge parse(JSONObject jsonObject) throws AppException {
		Knowledge knowledge = new Knowledge();
		try {
			knowledge.setId(jsonObject.optString("id"));
			knowledge.setCreateDate(jsonObject.optString("createDate"));
			knowledge.setModifyDate(jsonObject.optString("modifyDate"));
			knowledge.setCreaterId(jsonObject.optString("createrId"));
			knowledge.setCreaterName(jsonObject.optString("createrName"));
			knowledge.setName(jsonObject.optString("name"));
			knowledge.setSuperType(jsonObject.optString("superType"));
			knowledge.setSubType(jsonObject.optString("subType"));
			// contextHtml is stored as the raw HTML string; nothing here renders or alters it.
			knowledge.setContextHtml(jsonObject.optString("contextHtml"));
			knowledge.setKnowledgeId(jsonObject.optString("knowledgeId"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return knowledge;
	}
}
