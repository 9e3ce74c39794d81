/*
 * Turns a server JSON reply into one page of KnowledgeView items. The string parse reads the
 * top-level "result" and "data" objects, hands "data" to the JSONObject parse and attaches the
 * parsed Result to the list it returns. The JSONObject parse copies the paging counters inherited
 * from EntityList and adds one KnowledgeView for each usable "dataRows" entry.
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.KnowledgeView;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 知识视图集合
 */
public class KnowledgeViewList extends EntityList<KnowledgeView> {
    public final static int CATALOG_ALL = 1;
    private static final long serialVersionUID = 461073339445897741L;

    /**
     * 解析包含 result 与 data 节点的 json 字符串
     */
    public static KnowledgeViewList parse(String json) throws AppException {
        Result result = null; // 存放结果对象
        KnowledgeViewList knowledgeViewList = null; // 存放要转换的资源对象
        try {
            if (StringUtils.isNotEmpty(json)) {
                JSONObject tempObject = new JSONObject(json); // 传入的实体
                if (tempObject.optJSONObject("result") != null) {
                    result = Result.parse(tempObject.getJSONObject("result"));
                }
                if (tempObject.optJSONObject("data") != null) {
                    knowledgeViewList = KnowledgeViewList.parse(tempObject.getJSONObject("data"));
                }

                // The Result is attached only when both nodes parsed; with "data" but no "result"
                // the list keeps its inherited result value.
                if (result != null && knowledgeViewList != null) {
                    knowledgeViewList.result = result; // 处理结果
                }

            }
            // Null when json is empty or has no "data" object, so callers must check before use.
            return knowledgeViewList;
        } catch (Exception e) {
            throw AppException.json(new Exception(json));
        }
    }

    /**
     * 解析分页数据节点
     */
    public static KnowledgeViewList parse(JSONObject tempObject) throws AppException {
        try {
            KnowledgeViewList list = new KnowledgeViewList();

            //分页信息处理
            list.pageNum = tempObject.optInt("pageNum"); // 当前页数
            // optInt gives 0 for a missing or non-numeric key, so absent paging fields read as
            // zero.
            list.pageSize = tempObject.optInt("pageSize"); // 每页数量
            list.pageCount = tempObject.optInt("pageCount"); // 总页数
            list.totalCount = tempObject.optInt("totalCount"); // 总数

            //数据处理
            JSONArray tempArray = tempObject.optJSONArray("dataRows");
            if (tempArray != null && tempArray.length() > 0) {
                for (int i = 0, length = tempArray.length(); i < length; i++) {
                    KnowledgeView item = null;
                    // Example: for "dataRows" [null, 5, {...}] index 0 fails isNull, index 1 fails
                    // optJSONObject, and only index 2 is parsed.
                    if (!tempArray.isNull(i) && tempArray.optJSONObject(i) != null) { // 判断是不是对象，因为数组中可能包空 NULL null 之类的
                        item = KnowledgeView.parse(tempArray.getJSONObject(i)); // 单一子节点解析转换
                    }
                    if (item != null && StringUtils.isNotEmpty(item.getId())) {
                        list.getList().add(item);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            throw AppException.json(e);
        }
    }
}
