/*
 * Holds a calendar event with a name, remark and type on top of the Entity fields, and builds one
 * from a JSON object. There is no parser for a whole reply here, so an event built by parse never
 * has a Result attached.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;

import org.json.JSONObject;

/**
 * 日历事件实体类：签到(Signin)与请假(Leave)
 *
 */
public class CalendarEvent extends Entity {

	private static final long serialVersionUID = 4412603384910187455L;
	// 名称
	private String name;
	// 说明
	private String remark;
	// 事件类型
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Each key is copied with optString, so an absent key becomes an empty string instead of
	 * throwing; createrFace and timestamp are not read and stay null. The catch covers cases such
	 * as a null jsonObject, whose NullPointerException is turned into an AppException.
	 */
	public static CalendarEvent parse(JSONObject jsonObject) throws AppException {
		CalendarEvent calendarEvent = new CalendarEvent();
		try {
			calendarEvent.setId(jsonObject.optString("id"));
			calendarEvent.setCreateDate(jsonObject.optString("createDate"));
			calendarEvent.setModifyDate(jsonObject.optString("modifyDate"));
			calendarEvent.setCreaterId(jsonObject.optString("createrId"));
			calendarEvent.setCreaterName(jsonObject.optString("createrName"));
			calendarEvent.setName(jsonObject.optString("name"));
			calendarEvent.setRemark(jsonObject.optString("remark"));
			calendarEvent.setType(jsonObject.optString("type"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return calendarEvent;
	}
}
