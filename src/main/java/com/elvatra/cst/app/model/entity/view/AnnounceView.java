/*
 * Read-only view of an announcement with its name, content and publish time, built by parse from a
 * JSON object that copies each value by key onto a new instance.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Entity;

import org.json.JSONObject;

/**
 * 公告视图类
 *
 */
public class AnnounceView extends Entity {

	private static final long serialVersionUID = -3043871225317792151L;
	// 名称
	private String name;
	// 内容
	private String content;
	// 发布日期
	private String publishTime;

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

	public static AnnounceView parse(JSONObject jsonObject) throws AppException {
		AnnounceView announceView = new AnnounceView();
		try {
			// Every key is read with optString, so a missing key leaves an empty string; the first
			// five calls fill fields inherited from Entity and the last three fill this class's
			// own.
			announceView.setId(jsonObject.optString("id"));
			announceView.setCreateDate(jsonObject.optString("createDate"));
			announceView.setModifyDate(jsonObject.optString("modifyDate"));
			announceView.setCreaterId(jsonObject.optString("createrId"));
			announceView.setCreaterName(jsonObject.optString("createrName"));
			announceView.setName(jsonObject.optString("name"));
			announceView.setContent(jsonObject.optString("content"));
			announceView.setPublishTime(jsonObject.optString("publishTime"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return announceView;
	}
}
