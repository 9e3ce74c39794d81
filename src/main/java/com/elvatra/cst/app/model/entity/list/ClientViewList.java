/*
 * Parses a paged list of ClientView items from server JSON into an EntityList. parse(String)
 * unwraps the response, passing "result" to Result.parse and "data" to parse(JSONObject), and
 * attaches the result only when both are present. parse(JSONObject) copies the four paging numbers
 * and adds each usable "dataRows" row to getList() in order.
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.ClientView;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientViewList extends EntityList<ClientView> {
	
	private static final long serialVersionUID = 461073339445897741L;

	/**
	 * 客户列表类别
	 *
	 */
	public static final int CATALOG_ALL = 1;
	
	/**
	 * 解析json格式
	 * @param str 待解析字符串
	 * @return
	 * @throws AppException 
	 */
	public static ClientViewList parse(String str) throws AppException {
		// Null is returned for empty input or when "data" is missing or not an object.
		ClientViewList list = null;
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
			// Failures are rethrown carrying the raw input text as the message.
			throw AppException.json(new Exception(str));
		}
		return list;
	}

	public static ClientViewList parse(JSONObject jsonObject) throws AppException {
		ClientViewList list = new ClientViewList();
		try {
			// Each paging value falls back to 0 when its key is absent.
			list.setPageNum(jsonObject.optInt("pageNum"));
			list.setPageSize(jsonObject.optInt("pageSize"));
			list.setPageCount(jsonObject.optInt("pageCount"));
			list.setTotalCount(jsonObject.optInt("totalCount"));
			JSONArray jsonArray = jsonObject.optJSONArray("dataRows");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					ClientView clientView = null;
					// Null slots and non-object rows are skipped without raising an error.
					if (!jsonArray.isNull(i) && jsonArray.optJSONObject(i) != null) {
						clientView = ClientView.parse(jsonArray.getJSONObject(i));
					}
					// Clients with an empty id are not added, so the list length can differ from
					// both the "dataRows" length and totalCount.
					if (clientView != null && StringUtils.isNotEmpty(clientView.getId())) {
						list.getList().add(clientView);
					}
				}
			}
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return list;
	}
}
