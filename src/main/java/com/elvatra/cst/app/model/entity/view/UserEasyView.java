/*
 * Lightweight user record holding only id, uid and name, built from a JSON object by parse and
 * flattened by the static helpers into id or name lists and arrays. The array helpers delegate to
 * the list helpers, so both keep the input order and return empty results for a null or empty
 * input.
 */
package com.elvatra.cst.app.model.entity.view;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserEasyView extends Base {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 25588463271001427L;
	/** 唯一标识 **/
	private String id;
	/** userId **/
	private String uid;
	/** 姓名 **/
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Each field is read with optString, so a missing key gives an empty string instead of
	 * failing; any exception, such as a null tempObject, is rethrown wrapped by AppException.json.
	 */
	public static UserEasyView parse(JSONObject tempObject) throws AppException {
		try {
			UserEasyView userEasyView = new UserEasyView();
			userEasyView.id = tempObject.optString("id");
			userEasyView.uid = tempObject.optString("uid");
			userEasyView.name = tempObject.optString("name");
			return userEasyView;
		} catch (Exception e) {
			throw AppException.json(e);
		}
	}

	/**
	 * Elements must be non-null; a null id on an element is copied through as null.
	 */
	public static List<String> getIdList(List<UserEasyView> list) {

		List<String> tempList = new ArrayList<String>();
		if (list != null && list.size() > 0) {

			for (UserEasyView user : list) {
				tempList.add(user.getId());
			}
		}
		return tempList;

	}

	/**
	 * Example: two views with ids "a" and "b" give the array {"a", "b"}.
	 */
	public static String[] getIds(List<UserEasyView> list) {

		List<String> tempList = getIdList(list);
		return tempList.toArray(new String[tempList.size()]);
	}

	public static List<String> getNameList(List<UserEasyView> list) {

		List<String> tempList = new ArrayList<String>();
		if (list != null && list.size() > 0) {

			for (UserEasyView user : list) {
				tempList.add(user.getName());
			}
		}
		return tempList;

	}

	public static String[] getNames(List<UserEasyView> list) {

		List<String> tempList = getNameList(list);
		return tempList.toArray(new String[tempList.size()]);
	}

}
