/*
 * Parses a paged list of CommentView items from server JSON into an EntityList. parse(String)
 * splits the envelope, passing "result" to Result.parse and "data" to parse(JSONObject), and sets
 * the result only when both are present. parse(JSONObject) copies the paging numbers and
 * itemIndex, then appends each usable "dataRows" entry to getList().
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentViewList extends EntityList<CommentView> {
	
	private static final long serialVersionUID = 461073339445897741L;

	/**
	 * 评论列表类别
	 *
	 */
	public static final int CATALOG_ALL = 1;
	
	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static CommentViewList parse(String str) throws AppException {
		// Null when the input is empty or holds no "data" object.
		CommentViewList list = null;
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
			// The thrown error carries the raw input text, not the caught cause.
			throw AppException.json(new Exception(str));
		}
		return list;
	}

	public static CommentViewList parse(JSONObject jsonObject) throws AppException {
		CommentViewList list = new CommentViewList();
		try {
			list.setPageNum(jsonObject.optInt("pageNum"));
			list.setPageSize(jsonObject.optInt("pageSize"));
			list.setPageCount(jsonObject.optInt("pageCount"));
			list.setTotalCount(jsonObject.optInt("totalCount"));
			// Unlike AnnounceViewList, CalendarEventList and ClientViewList, this parser also
			// copies itemIndex, which defaults to 0 when absent, as the paging values do.
			list.setItemIndex(jsonObject.optInt("itemIndex"));
			JSONArray jsonArray = jsonObject.optJSONArray("dataRows");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					CommentView commentView = null;
					// Only non-null JSON objects reach CommentView.parse.
					if (!jsonArray.isNull(i) && jsonArray.optJSONObject(i) != null) {
						commentView = CommentView.parse(jsonArray.getJSONObject(i));
					}
					// Comments lacking an id are skipped, so getList().size() may be below the row
					// count and totalCount.
					if (commentView != null && StringUtils.isNotEmpty(commentView.getId())) {
						list.getList().add(commentView);
					}
				}
			}
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return list;
	}
}
