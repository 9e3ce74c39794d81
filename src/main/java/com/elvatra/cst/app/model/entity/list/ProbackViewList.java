/*
 * Converts a JSON reply into one page of ProbackView items. The string parse reads the optional
 * "result" and "data" objects, passes "data" to the JSONObject parse and sets the parsed Result on
 * the list that comes back. The JSONObject parse reads the four paging counters and turns each
 * object in "dataRows" into a ProbackView.
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.ProbackView;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProbackView 视图集合
 */
public class ProbackViewList extends EntityList<ProbackView> {
    public final static int CATALOG_ALL = 1;
    private static final long serialVersionUID = 461073339445897748L;

    /**
     * 解析包含 result 与 data 节点的 json 字符串
     */
    public static ProbackViewList parse(String json) throws AppException {
        Result result = null; // 存放结果对象
        ProbackViewList probackList = null; // 存放要转换的资源对象
        try {
            // An empty json skips all parsing and the method returns null without throwing.
            if (StringUtils.isNotEmpty(json)) {
                JSONObject tempObject = new JSONObject(json); // 传入的实体
                if (tempObject.optJSONObject("result") != null) {
                    result = Result.parse(tempObject.getJSONObject("result"));
                }
                if (tempObject.optJSONObject("data") != null) {
                    probackList = ProbackViewList.parse(tempObject.getJSONObject("data"));
                }

                // Both must be present: a reply with "result" but no "data" returns null and the
                // parsed Result is dropped.
                if (result != null && probackList != null) {
                    probackList.result = result; // 处理结果
                }

            }
            return probackList;
        } catch (Exception e) {
            throw AppException.json(new Exception(json));
        }
    }

    /**
     * 解析分页数据节点
     */
    public static ProbackViewList parse(JSONObject tempObject) throws AppException {
        try {
            ProbackViewList list = new ProbackViewList();

            //分页信息处理
            list.pageNum = tempObject.optInt("pageNum"); // 当前页数
            list.pageSize = tempObject.optInt("pageSize"); // 每页数量
            list.pageCount = tempObject.optInt("pageCount"); // 总页数
            list.totalCount = tempObject.optInt("totalCount"); // 总数

            //数据处理
            JSONArray tempArray = tempObject.optJSONArray("dataRows");
            // A missing or empty "dataRows" skips the loop, leaving the list empty but with its
            // counters set.
            if (tempArray != null && tempArray.length() > 0) {
                for (int i = 0, length = tempArray.length(); i < length; i++) {
                    ProbackView item = null;
                    if (!tempArray.isNull(i) && tempArray.optJSONObject(i) != null) { // 判断是不是对象，因为数组中可能包空 NULL null 之类的
                        item = ProbackView.parse(tempArray.getJSONObject(i)); // 单一子节点解析转换
                    }
                    // Example: two rows whose parsed ProbackView ids are "7" and "" give a list of
                    // one item.
                    if (item != null && StringUtils.isNotEmpty(item.getId())) {
                        list.getList().add(item);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            // JSON errors here, including any thrown by ProbackView.parse, surface as
            // AppException.json with the original cause.
            throw AppException.json(e);
        }
    }
}
