/*
 * Builds one page of LinkmanView contacts from a JSON reply. The string parse splits the reply
 * into its "result" and "data" objects, delegates "data" to the JSONObject parse and then stores
 * the Result on the returned list. The JSONObject parse fills the inherited paging counters and
 * the backing list from "dataRows".
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.LinkmanView;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人视图集合
 */
public class LinkmanViewList extends EntityList<LinkmanView> {
    public final static int CATALOG_ALL = 1;
    private static final long serialVersionUID = 461073339445897748L;

    /**
     * 解析包含 result 与 data 节点的 json 字符串
     */
    public static LinkmanViewList parse(String json) throws AppException {
        Result result = null; // 存放结果对象
        LinkmanViewList linkmanList = null; // 存放要转换的资源对象
        try {
            if (StringUtils.isNotEmpty(json)) {
                JSONObject tempObject = new JSONObject(json); // 传入的实体
                // optJSONObject returns null for a missing key and for a non-object value, so a
                // malformed "result" is skipped instead of throwing.
                if (tempObject.optJSONObject("result") != null) {
                    result = Result.parse(tempObject.getJSONObject("result"));
                }
                if (tempObject.optJSONObject("data") != null) {
                    linkmanList = LinkmanViewList.parse(tempObject.getJSONObject("data"));
                }

                if (result != null && linkmanList != null) {
                    linkmanList.result = result; // 处理结果
                }

            }
            return linkmanList;
        } catch (Exception e) {
            // Any failure, including an AppException from the nested parse, is rewrapped with the
            // raw input text as the message rather than the caught cause.
            throw AppException.json(new Exception(json));
        }
    }

    /**
     * 解析分页数据节点
     */
    public static LinkmanViewList parse(JSONObject tempObject) throws AppException {
        try {
            LinkmanViewList list = new LinkmanViewList();

            //分页信息处理
            list.pageNum = tempObject.optInt("pageNum"); // 当前页数
            list.pageSize = tempObject.optInt("pageSize"); // 每页数量
            list.pageCount = tempObject.optInt("pageCount"); // 总页数
            list.totalCount = tempObject.optInt("totalCount"); // 总数

            //数据处理
            JSONArray tempArray = tempObject.optJSONArray("dataRows");
            if (tempArray != null && tempArray.length() > 0) {
                for (int i = 0, length = tempArray.length(); i < length; i++) {
                    LinkmanView item = null;
                    if (!tempArray.isNull(i) && tempArray.optJSONObject(i) != null) { // 判断是不是对象，因为数组中可能包空 NULL null 之类的
                        item = LinkmanView.parse(tempArray.getJSONObject(i)); // 单一子节点解析转换
                    }
                    // Entries with no non-empty id are dropped, so the list can hold fewer items
                    // than "dataRows" and need not match totalCount.
                    if (item != null && StringUtils.isNotEmpty(item.getId())) {
                        list.getList().add(item);
                    }
                }
            }
            // An object with no "dataRows" still yields a non-null, empty list carrying its paging
            // counters.
            return list;
        } catch (Exception e) {
            throw AppException.json(e);
        }
    }
}
