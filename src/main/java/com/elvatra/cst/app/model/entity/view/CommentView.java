/*
 * View of a comment with the title of the item it was made on, the names of mentioned users and
 * the commenter's mobile number. parse fills both the fields inherited from Comment and these
 * three extra ones from a JSON object by key.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Comment;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 评论视图类
 *
 */
public class CommentView extends Comment {

	private static final long serialVersionUID = 2961410846204779932L;
	// 评论目标的标题
	private String subject;
	// @的人员姓名
	private String atUsersName;
	// 评论人手机
	private String mobile;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAtUsersName() {
		return atUsersName;
	}

	public void setAtUsersName(String atUsersName) {
		this.atUsersName = atUsersName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public static CommentView parse(JSONObject jsonObject) throws AppException {
		CommentView commentView = new CommentView();
		try {
			commentView.setId(jsonObject.optString("id"));
			commentView.setCreateDate(jsonObject.optString("createDate"));
			commentView.setModifyDate(jsonObject.optString("modifyDate"));
			commentView.setCreaterId(jsonObject.optString("createrId"));
			commentView.setCreaterName(jsonObject.optString("createrName"));
			// createrFace is a file key; the stored value is its download address
			if (StringUtils.isNotEmpty(jsonObject.optString("createrFace"))) {
				commentView.setCreaterFace(AppConfig.getFileUrl() + "?keyId="
						+ jsonObject.getString("createrFace"));
			}
			// The remaining keys are copied with optString, so a missing one becomes an empty
			// string.
			commentView.setTargetId(jsonObject.optString("targetId"));
			commentView.setTargetClass(jsonObject.optString("targetClass"));
			commentView.setText(jsonObject.optString("text"));
			commentView.setAtUsers(jsonObject.optString("atUsers"));
			commentView.setSubject(jsonObject.optString("subject"));
			commentView.setAtUsersName(jsonObject.optString("atUsersName"));
			commentView.setMobile(jsonObject.optString("mobile"));
		} catch (Exception e) {
			// A failure in any step, including the face lookup, is rethrown as a JSON AppException
			// and no partial view is returned.
			throw AppException.json(e);
		}
		return commentView;
	}
}
