/*
 * Abstract base for the entity classes. It holds the key, creation and modification details, the
 * creator's name and face, a client-side timestamp and the Result of the request that produced the
 * object. Fields are protected so subclasses can set them directly, as DictEntry's constructor
 * does with id. All values are kept as plain strings, and dates are not parsed.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.model.Base;
import com.elvatra.cst.app.model.Result;

/**
 * 实体类的基类：主键、创建与修改信息、请求结果
 */
public abstract class Entity extends Base {

	private static final long serialVersionUID = -3470165542580307215L;
	// 唯一标识
	protected String id;
	// 创建日期
	protected String createDate;
	// 修改日期
	protected String modifyDate;
	// 创建人ID
	protected String createrId;
	// 创建人姓名
	protected String createrName;
	// 创建人头像
	protected String createrFace;
	// 时间戳：客户端提交时的标识
	protected String timestamp;
	// 请求结果
	protected Result result;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getCreaterId() {
		return createrId;
	}

	public void setCreaterId(String createrId) {
		this.createrId = createrId;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	/**
	 * None of the parse methods in these entities reads createrFace, so it stays null unless this
	 * setter is called.
	 */
	public String getCreaterFace() {
		return createrFace;
	}

	public void setCreaterFace(String createrFace) {
		this.createrFace = createrFace;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Null unless setResult was called; the string parsers call it only when a reply has both a
	 * "result" and a "data" object.
	 */
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
