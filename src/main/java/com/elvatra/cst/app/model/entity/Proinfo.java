/*
 * Holds a project: its customer, name, contact name, category, location down to a street address,
 * chief, group, and start and end dates, plus the Entity fields. parse(String) takes a whole
 * server reply and turns its "data" object into a project through parse(JSONObject). It attaches
 * the "result" object when both are present. All fields are plain strings read with optString;
 * dates and the linked customer and contact are kept as text and not resolved.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 项目实体类
 *
 */
public class Proinfo extends Entity {

	private static final long serialVersionUID = -5512742466406213571L;
	// 客户ID
	private String clientId;
	// 客户名称
	private String clientName;
	// 项目名称
	private String name;
	// 联系人
	private String linkmanName;
	// 项目类别
	private String categoryName;
	// 省
	private String province;
	// 市
	private String city;
	// 区县
	private String county;
	// 详细地址
	private String address;
	// 负责人
	private String chief;
	// 项目组
	private String group;
	// 开始日期
	private String start;
	// 结束日期
	private String end;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkmanName() {
		return linkmanName;
	}

	public void setLinkmanName(String linkmanName) {
		this.linkmanName = linkmanName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getChief() {
		return chief;
	}

	public void setChief(String chief) {
		this.chief = chief;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Proinfo parse(String str) throws AppException {
		// Returns null for an empty string or when "data" is not an object.
		Proinfo proinfo = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				// optJSONObject lets a missing "result" pass quietly; the project is then returned
				// with getResult() null.
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				// Without a "data" object proinfo stays null, so the method returns null even for
				// a reply whose result reports success.
				if (jsonObject.optJSONObject("data") != null) {
					proinfo = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && proinfo != null) {
					proinfo.setResult(result);
				}
			}
		} catch (Exception e) {
			// Bad JSON and any AppException from the nested parsers both land here and are
			// rethrown as one JSON AppException whose message is the raw reply.
			throw AppException.json(new Exception(str));
		}
		return proinfo;
	}

	/**
	 * Example: {"name":"P1","group":"G"} yields name "P1", group "G" and an empty string for every
	 * other key below; createrFace and timestamp are not read and stay null.
	 */
	public static Proinfo parse(JSONObject jsonObject) throws AppException {
		Proinfo proinfo = new Proinfo();
		try {
			proinfo.setId(jsonObject.optString("id"));
			proinfo.setCreateDate(jsonObject.optString("createDate"));
			proinfo.setModifyDate(jsonObject.optString("modifyDate"));
			proinfo.setCreaterId(jsonObject.optString("createrId"));
			proinfo.setCreaterName(jsonObject.optString("createrName"));
			proinfo.setClientId(jsonObject.optString("clientId"));
			proinfo.setClientName(jsonObject.optString("clientName"));
			proinfo.setName(jsonObject.optString("name"));
			proinfo.setLinkmanName(jsonObject.optString("linkmanName"));
			proinfo.setCategoryName(jsonObject.optString("categoryName"));
			proinfo.setProvince(jsonObject.optString("province"));
			proinfo.setCity(jsonObject.optString("city"));
			proinfo.setCounty(jsonObject.optString("county"));
			proinfo.setAddress(jsonObject.optString("address"));
			proinfo.setChief(jsonObject.optString("chief"));
			proinfo.setGroup(jsonObject.optString("group"));
			// start and end are stored exactly as sent; nothing checks their format or that start
			// comes before end.
			proinfo.setStart(jsonObject.optString("start"));
			proinfo.setEnd(jsonObject.optString("end"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return proinfo;
	}
}
