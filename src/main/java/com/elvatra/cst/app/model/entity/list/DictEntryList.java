/*
 * Parses a dictionary response into three parallel lists: entry ids as keys, entry names as
 * values, and the DictEntry objects themselves. Unlike the paged lists it extends Base and keeps
 * its own Result field, which parse(String) fills from the envelope's "result" object when "data"
 * also parses. getKeyWord(int) maps a catalog constant to a keyword string, while the instance
 * keyWord field holds the keyword read from the response.
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Base;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.DictEntry;
import com.elvatra.cst.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字典实体列表
 *
 */
public class DictEntryList extends Base {

	private static final long serialVersionUID = 5380614701419635944L;
	// 问题分类
	public static final int PROBACKCATEGORY = 1;

	/**
	 * Maps a catalog constant to its keyword: PROBACKCATEGORY (1) gives "ProBackCategory". Any
	 * other value matches no case and returns an empty string.
	 */
	public static String getKeyWord(int catalog) {
		String keyWord = "";
		switch (catalog) {
		case PROBACKCATEGORY:
			keyWord = "ProBackCategory";
			break;
		}
		return keyWord;
	}
	
	private Result result;
	private String keyWord;
	/**
	 * The three lists are filled together in parse, so index i in each one refers to the same
	 * dictionary entry. Code that adds or removes entries must change all three lists to keep them
	 * aligned.
	 */
	private List<String> spinnerEntryKeys =new ArrayList<String>();
	private List<String> spinnerEntryValues= new ArrayList<String>();
	private List<DictEntry> spinnerEntryList = new ArrayList<DictEntry>();

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public List<String> getSpinnerEntryKeys() {
		return spinnerEntryKeys;
	}

	public void setSpinnerEntryKeys(List<String> spinnerEntryKeys) {
		this.spinnerEntryKeys = spinnerEntryKeys;
	}

	public List<String> getSpinnerEntryValues() {
		return spinnerEntryValues;
	}

	public void setSpinnerEntryValues(List<String> spinnerEntryValues) {
		this.spinnerEntryValues = spinnerEntryValues;
	}

	public List<DictEntry> getSpinnerEntryList() {
		return spinnerEntryList;
	}

	public void setSpinnerEntryList(List<DictEntry> spinnerEntryList) {
		this.spinnerEntryList = spinnerEntryList;
	}
	
	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static DictEntryList parse(String str) throws AppException {
		// Null for empty input or a response without a "data" object.
		DictEntryList list = null;
		Result result = null;
		try {
			if (StringUtils.isNotEmpty(str)) {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.optJSONObject("result") != null) {
					result = Result.parse(jsonObject.getJSONObject("result"));
				}
				if (jsonObject.optJSONObject("data") != null) {
					list = parse(jsonObject.getJSONObject("data"));
				}
				if (result != null && list != null) {
					list.setResult(result);
				}
			}
		} catch (Exception e) {
			// Failures surface with the raw input text as the message, not the original exception.
			throw AppException.json(new Exception(str));
		}
		return list;
	}

	public static DictEntryList parse(JSONObject jsonObject) throws AppException {
		DictEntryList list = new DictEntryList();
		try {
			// A missing keyWord reads as an empty string.
			list.setKeyWord(jsonObject.optString("keyWord"));
			JSONArray jsonArray = jsonObject.optJSONArray("dataRows");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					DictEntry dictEntry = null;
					if (!jsonArray.isNull(i) && jsonArray.optJSONObject(i) != null) {
						dictEntry = DictEntry.parse(jsonArray.getJSONObject(i));
					}
					// An entry with an empty id is skipped in all three lists at once. Its name is
					// added whatever its value, so the lists stay aligned. For example, rows with
					// ids "1", "" and "3" yield keys ["1", "3"] and two matching names.
					if (dictEntry != null && StringUtils.isNotEmpty(dictEntry.getId())) {
						list.getSpinnerEntryKeys().add(dictEntry.getId());
						list.getSpinnerEntryValues().add(dictEntry.getName());
						list.getSpinnerEntryList().add(dictEntry);
					}
				}
			}
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return list;
	}
}
