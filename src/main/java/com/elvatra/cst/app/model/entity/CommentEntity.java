/*
 * Abstract base that adds a reply count, 0 until set, to the common Entity fields.
 */
package com.elvatra.cst.app.model.entity;

/**
 * 具有评论的实体类
 *
 */
public abstract class CommentEntity extends Entity {

	private static final long serialVersionUID = 3344069792617716643L;
	protected int answerCount;

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

}
