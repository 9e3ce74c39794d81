/*
 * List view of a client with its name, short name, type name and the province, city and county it
 * sits in. parse copies these by key from a JSON object onto a new instance, along with the id,
 * dates and creator fields inherited from Entity.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.entity.Entity;

import org.json.JSONObject;

/**
 * 客户视图类
 *
 */
public class ClientView extends Entity {

	private static final long serialVersionUID = 5181127329432791734L;
	// 名称
	private String name;
	// 简称
	private String subName;
	// 客户类型
	private String typeName;
	// 省
	private String province;
	// 市
	private String city;
	// 区县
	private String county;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public static ClientView parse(JSONObject jsonObject) throws AppException {
		ClientView clientView = new ClientView();
		try {
			// optString yields an empty string for a missing key, so no field is left null after
			// parsing.
			clientView.setId(jsonObject.optString("id"));
			clientView.setCreateDate(jsonObject.optString("createDate"));
			clientView.setModifyDate(jsonObject.optString("modifyDate"));
			clientView.setCreaterId(jsonObject.optString("createrId"));
			clientView.setCreaterName(jsonObject.optString("createrName"));
			clientView.setName(jsonObject.optString("name"));
			clientView.setSubName(jsonObject.optString("subName"));
			clientView.setTypeName(jsonObject.optString("typeName"));
			// The three location parts are stored separately and are never joined into one address
			// here.
			clientView.setProvince(jsonObject.optString("province"));
			clientView.setCity(jsonObject.optString("city"));
			clientView.setCounty(jsonObject.optString("county"));
		} catch (Exception e) {
			// Any exception raised while reading is wrapped as a JSON AppException, so callers see
			// only AppException from this method.
			throw AppException.json(e);
		}
		return clientView;
	}
}
