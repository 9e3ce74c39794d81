/*
 * Holds a project-linked record with a category, back date, content, mark, regular value,
 * location, address, notified users and photos, plus the common Entity fields, and builds it from
 * server JSON. parse(String) unwraps the response envelope, sending "result" to Result.parse and
 * "data" to parse(JSONObject), and attaches the result only when both are present.
 * parse(JSONObject) copies scalar fields with optString, so absent keys read as empty strings. It
 * parses "noticeMan" entries through UserEasyView.parse and turns "photoList" ids into
 * file-service addresses built from AppConfig.getFileUrl().
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.UserEasyView;
import com.elvatra.cst.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问题反馈实体类
 *
 */
public class Proback extends Entity {

	private static final long serialVersionUID = 468189814564764240L;
	// 项目ID
	private String projectId;
	// 名称
	private String name;
	// 问题分类
	private String categoryId;
	// 问题分类名称
	private String categoryName;
	// 回访日期
	private String backDate;
	// 回访内容
	private String content;
	// 异常整改化验
	private String mark;
	// 规定数量
	private String regular;
	// 所在位置
	private String locationId;
	// 照片
	private ArrayList<String> photoList;
	// 照片ID组
	private String photoListIds;
	// 图片数量
	private String picAmount;
	// 是否完成履历
	private String hasResume;
	// 通知人
	private List<UserEasyView> noticeMan;
	// 通知人ID组
	private String noticemanIds;
	// 详细地址
	private String address;
	// 纬度
	private String latitude;
	// 经度
	private String longitude;
		
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getBackDate() {
		return backDate;
	}

	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	/**
	 * Null until parse sees a non-empty "photoList" array. Once set, the entries are full file
	 * addresses rather than raw ids.
	 */
	public ArrayList<String> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(ArrayList<String> photoList) {
		this.photoList = photoList;
	}

	public String getPhotoListIds() {
		return photoListIds;
	}

	public void setPhotoListIds(String photoListIds) {
		this.photoListIds = photoListIds;
	}

	public String getPicAmount() {
		return picAmount;
	}

	public void setPicAmount(String picAmount) {
		this.picAmount = picAmount;
	}

	public String getHasResume() {
		return hasResume;
	}

	public void setHasResume(String hasResume) {
		this.hasResume = hasResume;
	}

	/**
	 * Null when the response had no non-empty "noticeMan" array, but can be an empty list when
	 * every entry was rejected, so callers must handle both cases.
	 */
	public List<UserEasyView> getNoticeMan() {
		return noticeMan;
	}

	public void setNoticeMan(List<UserEasyView> noticeMan) {
		this.noticeMan = noticeMan;
	}

	public String getNoticemanIds() {
		return noticemanIds;
	}

	public void setNoticemanIds(String noticemanIds) {
		this.noticemanIds = noticemanIds;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static Proback parse(String str) throws AppException {
		// Returns null for empty input or when there is no "data" object.
		Proback proback = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				if (jsonObject.optJSONObject("data") != null) {
					proback = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && proback != null) {
					proback.setResult(result);
				}
			}
		} catch (Exception e) {
			// Failures are reported with the raw input text as the message instead of the caught
			// exception.
			throw AppException.json(new Exception(str));
		}
		return proback;
	}

	/**
	 * Requires a non-null object; a null argument fails inside the try and surfaces as an
	 * AppException.
	 */
	public static Proback parse(JSONObject jsonObject) throws AppException {
		Proback proback = new Proback();
		try {
			proback.setId(jsonObject.optString("id"));
			proback.setCreateDate(jsonObject.optString("createDate"));
			proback.setModifyDate(jsonObject.optString("modifyDate"));
			proback.setCreaterId(jsonObject.optString("createrId"));
			proback.setCreaterName(jsonObject.optString("createrName"));
			proback.setProjectId(jsonObject.optString("projectId"));
			proback.setName(jsonObject.optString("name"));
			proback.setCategoryId(jsonObject.optString("categoryId"));
			proback.setCategoryName(jsonObject.optString("categoryName"));
			proback.setBackDate(jsonObject.optString("backDate"));
			proback.setContent(jsonObject.optString("content"));
			proback.setAddress(jsonObject.optString("address"));
			proback.setMark(jsonObject.optString("mark"));
			proback.setRegular(jsonObject.optString("regular"));
			//noticeMan
			JSONArray jsonArrayNoticeman = jsonObject.optJSONArray("noticeMan");
			// An absent or empty array leaves noticeMan null rather than storing an empty list.
			if (jsonArrayNoticeman != null && jsonArrayNoticeman.length() > 0) {
				List<UserEasyView> noticemanList = new ArrayList<UserEasyView>();
				for (int i = 0; i < jsonArrayNoticeman.length(); i++) {
					UserEasyView userEasyView = null;
					// Only JSON objects are parsed. Null slots and non-object values such as bare
					// strings or numbers are skipped before UserEasyView.parse is called.
					if (!jsonArrayNoticeman.isNull(i)
							&& jsonArrayNoticeman.optJSONObject(i) != null) {
						userEasyView = UserEasyView.parse(jsonArrayNoticeman.getJSONObject(i));
					}
					// Users whose parsed id is empty are dropped, so the list can be shorter than
					// the array. If all of them are dropped, an empty list is still stored.
					if (userEasyView != null && StringUtils.isNotEmpty(userEasyView.getId())) {
						noticemanList.add(userEasyView);
					}
				}
				proback.setNoticeMan(noticemanList);
			}
			proback.setAddress(jsonObject.optString("address"));
			proback.setLocationId(jsonObject.optString("locationId"));
			//photo
			JSONArray jsonArrayPhto = jsonObject.optJSONArray("photoList");
			// As with noticeMan, an absent or empty array leaves photoList null.
			if (jsonArrayPhto != null && jsonArrayPhto.length() > 0) {
				ArrayList<String> photoList = new ArrayList<String>();
				for (int i = 0; i < jsonArrayPhto.length(); i++) {
					// Each non-empty entry is treated as a file id and appended as the gridId
					// query value of the file-service address (AppConfig.getFileUrl()). An id of 42 becomes an address
					// ending in gridId=42, so the stored entries are addresses, not ids.
					if (StringUtils.isNotEmpty(jsonArrayPhto.optString(i))) {
						photoList.add(AppConfig.getFileUrl() + "?gridId="
								+ jsonArrayPhto.getString(i));
					}
				}
				proback.setPhotoList(photoList);
			}
			// hasResume is kept as the raw string; no boolean conversion happens here.
			proback.setHasResume(jsonObject.optString("hasResume"));
		} catch (Exception e) {
			// JSON errors thrown while reading array entries, for example from getString or
			// getJSONObject, are wrapped with their original cause, unlike parse(String).
			throw AppException.json(e);
		}
		return proback;
	}
}
