/*
 * Holds a customer record and builds it from a server reply. parse(String) reads the whole reply:
 * the "result" object goes through Result.parse, the "data" object goes through parse(JSONObject),
 * and the two are joined only when both are present. parse(JSONObject) copies each key with
 * optString, so a missing key gives an empty string rather than null.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONObject;

/**
 * 客户实体类
 *
 */
public class Client extends Entity {

	private static final long serialVersionUID = -2093215566840214113L;
	// 名称
	private String name;
	// 简称
	private String subName;
	// 发票抬头
	private String invoiceTitle;
	// 客户类型
	private String typeName;
	// 省
	private String province;
	// 市
	private String city;
	// 区县
	private String county;
	// 备注
	private String remark;
	// 客户情况
	private String situtation;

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

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSitutation() {
		return situtation;
	}

	public void setSitutation(String situtation) {
		this.situtation = situtation;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Client parse(String str) throws AppException {
		// Returns null for an empty string or when "data" is not an object.
		Client client = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				// optJSONObject gives null rather than throwing when the key is absent or not an
				// object, so a reply without "result" still yields a Client, one whose getResult()
				// is null.
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				if (jsonObject.optJSONObject("data") != null) {
					client = parse(jsonObject.getJSONObject("data"));
				}
				// Example: a reply with only a "result" object returns null and that Result is
				// dropped; a reply with both objects returns a Client carrying the Result.
				if (result != null && client != null) {
					client.setResult(result);
				}
			}
		} catch (Exception e) {
			// Malformed JSON and any AppException from the nested parsers all end here. They are
			// rethrown as one JSON AppException whose message is the raw reply text, not the
			// underlying error.
			throw AppException.json(new Exception(str));
		}
		return client;
	}

	/**
	 * Example: {"id":"7","name":"A"} yields id "7", name "A" and an empty string for every other
	 * key read below; createrFace and timestamp are not read and stay null.
	 */
	public static Client parse(JSONObject jsonObject) throws AppException {
		Client client = new Client();
		try {
			client.setId(jsonObject.optString("id"));
			client.setCreateDate(jsonObject.optString("createDate"));
			client.setModifyDate(jsonObject.optString("modifyDate"));
			client.setCreaterId(jsonObject.optString("createrId"));
			client.setCreaterName(jsonObject.optString("createrName"));
			client.setName(jsonObject.optString("name"));
			client.setSubName(jsonObject.optString("subName"));
			client.setInvoiceTitle(jsonObject.optString("invoiceTitle"));
			client.setTypeName(jsonObject.optString("typeName"));
			client.setProvince(jsonObject.optString("province"));
			client.setCity(jsonObject.optString("city"));
			client.setCounty(jsonObject.optString("county"));
			client.setRemark(jsonObject.optString("remark"));
			client.setSitutation(jsonObject.optString("situtation"));
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return client;
	}
}
