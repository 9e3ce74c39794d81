/*
 * Abstract entity that adds a display name and its full and initial-letter pinyin spellings to
 * Entity, kept as plain properties with getters and setters.
 */
package com.elvatra.cst.app.model.entity;

/**
 * 带名称与拼音的实体类
 */
public abstract class NameEntity extends Entity {

	private static final long serialVersionUID = 8349521672250836417L;
	// 名称
	protected String name;
	// 拼音首字母
	protected String pinYinHead;
	// 拼音
	protected String pinYin;

	public String getName() {
		return name;
	}

	/**
	 * The value is stored as given and the pinyin fields are not derived from it, so callers must
	 * set all three fields together.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getPinYinHead() {
		return pinYinHead;
	}

	public void setPinYinHead(String pinYinHead) {
		this.pinYinHead = pinYinHead;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
}
