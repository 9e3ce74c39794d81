/*
 * User view model with company and department details, parsed from a server response.
 * parse(String) reads the response envelope, hands the "data" object to parse(JSONObject) and
 * attaches the parsed "result" block. parse(JSONObject) fills both inherited entity fields and the
 * user fields, turning stored file keys into download URLs. The static helpers project a list of
 * views into ids or names, with the array forms delegating to the list forms.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.NameEntity;
import com.elvatra.cst.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserView extends NameEntity {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 4984514252470617546L;

	// ------------业务属性----------------
	/** userId **/
	private String uid;
	/** portrait **/
	private String portrait;
	/** companyId **/
	private String companyId;
	/** companyName **/
	private String companyName;
	/** departmentId **/
	private String departmentId;
	/** departmentName **/
	private String departmentName;
	/** companySubName **/
	private String companySubName;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getCompanySubName() {
		return companySubName;
	}

	public void setCompanySubName(String companySubName) {
		this.companySubName = companySubName;
	}

	/**
	 * Returns null when json is empty or has no "data" object; a "result" object is attached only
	 * when a user was also parsed. Any failure, including malformed JSON, is rethrown as
	 * AppException.json carrying the raw json text as its message.
	 */
	public static UserView parse(String json) throws AppException {

		UserView userView = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(json)) {
				JSONObject object = new JSONObject(json);

				if (object.optJSONObject("result") != null) {
					result = Result.parse(object.getJSONObject("result"));
				}

				if (object.optJSONObject("data") != null) {
					userView = parse(object.getJSONObject("data"));
				}

				if (result != null && userView != null) {
					userView.result = result;
				}
			}
		} catch (Exception e) {
			throw AppException.json(new Exception(json));
		}

		return userView;
	}

	/**
	 * Fields are read with optString, so absent keys give empty strings; a null tempObject fails
	 * and is rethrown through AppException.json.
	 */
	public static UserView parse(JSONObject tempObject) throws AppException {
		try {

			UserView userView = new UserView();
			userView.id = tempObject.optString("id");
			userView.createDate = tempObject.optString("createDate");
			userView.modifyDate = tempObject.optString("modifyDate");
			userView.createrId = tempObject.optString("createrId");
			userView.createrName = tempObject.optString("createrName");
			// createrFace and portrait arrive as keys; a non-empty key k becomes
			// AppConfig.getFileUrl() + "?keyId=" + k, so key "abc" gives the file URL followed by
			// "?keyId=abc", while an empty or missing key leaves the field unset.
			if (StringUtils.isNotEmpty(tempObject.optString("createrFace"))) {
				userView.createrFace = AppConfig.getFileUrl() + "?keyId="
						+ tempObject.getString("createrFace");
			}

			userView.uid = tempObject.optString("uid");

			userView.name = tempObject.optString("name");
			userView.pinYinHead = tempObject.optString("pinYinHead");
			userView.pinYin = tempObject.optString("pinYin");
			userView.companyId = tempObject.optString("companyId");
			userView.companyName = tempObject.optString("companyName");
			userView.companySubName = tempObject.optString("companySubName");
			userView.departmentId = tempObject.optString("departmentId");
			userView.departmentName = tempObject.optString("departmentName");

			if (StringUtils.isNotEmpty(tempObject.optString("portrait"))) {
				userView.portrait = AppConfig.getFileUrl() + "?keyId="
						+ tempObject.getString("portrait");
			}

			return userView;

		} catch (Exception e) {
			throw AppException.json(e);
		}
	}

	/**
	 * Keeps list order; a null or empty list gives an empty list, and elements must be non-null.
	 */
	public static ArrayList<String> getIdList(List<UserView> list) {

		ArrayList<String> tempList = new ArrayList<String>();
		if (list != null && list.size() > 0) {

			for (UserView user : list) {
				tempList.add(user.getId());
			}
		}
		return tempList;

	}

	public static String[] getIds(List<UserView> list) {

		List<String> tempList = getIdList(list);
		return tempList.toArray(new String[tempList.size()]);
	}

	public static ArrayList<String> getNameList(List<UserView> list) {

		ArrayList<String> tempList = new ArrayList<String>();
		if (list != null && list.size() > 0) {

			for (UserView user : list) {
				tempList.add(user.getName());
			}
		}
		return tempList;

	}

	/**
	 * Delegates to getNameList, so a null list yields a zero-length array rather than null.
	 */
	public static String[] getNames(List<UserView> list) {

		List<String> tempList = getNameList(list);
		return tempList.toArray(new String[tempList.size()]);
	}

}
