/*
 * Holds a comment: the ID and class name of what it targets, the text and the group of @-mentioned
 * user IDs, plus the Entity fields. It has no parser, so every value arrives through the setters.
 */
package com.elvatra.cst.app.model.entity;

/**
 * 评论实体类：评论的目标与内容
 *
 */
public class Comment extends Entity {

	private static final long serialVersionUID = -1949542733385317204L;
	// 目标ID
	private String targetId;
	// 目标类名
	private String targetClass;
	// 评论内容
	private String text;
	// @的人员ID组
	private String atUsers;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(String targetClass) {
		this.targetClass = targetClass;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returned as the single string that was set; nothing here splits the ID group into separate
	 * IDs.
	 */
	public String getAtUsers() {
		return atUsers;
	}

	public void setAtUsers(String atUsers) {
		this.atUsers = atUsers;
	}
}
