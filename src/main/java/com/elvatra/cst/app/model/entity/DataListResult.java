/*
 * Carries a list of date strings plus the common Entity fields, built from server JSON.
 * parse(String) unwraps the envelope: "result" goes through Result.parse and "data" through
 * parse(JSONObject), and the result is attached only when both exist. parse(JSONObject) copies the
 * Entity fields and collects the "dateList" array. The list starts empty and is replaced only when
 * the response holds at least one entry, so getDateList() on a parsed object is never null.
 */
package com.elvatra.cst.app.model.entity;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日期列表结果实体类
 *
 */
public class DataListResult extends Entity {

	private static final long serialVersionUID = 8188674633587397161L;
	// 日期列表
	private ArrayList<String> dateList = new ArrayList<String>();

	public ArrayList<String> getDateList() {
		return dateList;
	}

	public void setDateList(ArrayList<String> dateList) {
		this.dateList = dateList;
	}

	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static DataListResult parse(String str) throws AppException {
		// Returns null for empty input or when no "data" object is present.
		DataListResult dataListResult = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				if (jsonObject.optJSONObject("data") != null) {
					dataListResult = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && dataListResult != null) {
					dataListResult.setResult(result);
				}
			}
		} catch (Exception e) {
			// The raised error carries the raw input text, not the underlying cause.
			throw AppException.json(new Exception(str));
		}
		return dataListResult;
	}

	/**
	 * A null argument fails inside the try and is wrapped by AppException.json like any other
	 * parse error.
	 */
	public static DataListResult parse(JSONObject jsonObject) throws AppException {
		DataListResult dataListResult = new DataListResult();
		try {
			dataListResult.setId(jsonObject.optString("id"));
			dataListResult.setCreateDate(jsonObject.optString("createDate"));
			dataListResult.setModifyDate(jsonObject.optString("modifyDate"));
			dataListResult.setCreaterId(jsonObject.optString("createrId"));
			dataListResult.setCreaterName(jsonObject.optString("createrName"));
			JSONArray jsonArrayDateList = jsonObject.optJSONArray("dateList");
			if (jsonArrayDateList != null && jsonArrayDateList.length() > 0) {
				ArrayList<String> array = new ArrayList<String>();
				for (int i = 0; i < jsonArrayDateList.length(); i++) {
					// JSON null slots and empty strings are skipped while the order of kept
					// entries is preserved. For example, ["a", null, "", "b"] yields a list of
					// size 2 holding "a" then "b".
					if (!jsonArrayDateList.isNull(i)
							&& StringUtils.isNotEmpty(jsonArrayDateList.optString(i))) {
						array.add(jsonArrayDateList.getString(i));
					}
				}
				dataListResult.setDateList(array);
			}
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return dataListResult;
	}
}
