/*
 * Reads a JSON reply into one page of ProinfoView items. The string parse picks out the "result"
 * and "data" objects, sends "data" to the JSONObject parse and then hangs the Result on the
 * returned list. The JSONObject parse sets the inherited paging counters and appends a ProinfoView
 * for each object entry in "dataRows" that has an id.
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.ProinfoView;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProinfoView 视图集合
 */
public class ProinfoViewList extends EntityList<ProinfoView> {
    public final static int CATALOG_ALL = 1;
    private static final long serialVersionUID = 461073339445897748L;

    /**
     * 解析包含 result 与 data 节点的 json 字符串
     */
    public static ProinfoViewList parse(String json) throws AppException {
        Result result = null; // 存放结果对象
        ProinfoViewList proinfoList = null; // 存放要转换的资源对象
        try {
            if (StringUtils.isNotEmpty(json)) {
                JSONObject tempObject = new JSONObject(json); // 传入的实体
                if (tempObject.optJSONObject("result") != null) {
                    result = Result.parse(tempObject.getJSONObject("result"));
                }
                if (tempObject.optJSONObject("data") != null) {
                    // Only a "data" object creates the list; without it the method returns null
                    // even when "result" parsed.
                    proinfoList = ProinfoViewList.parse(tempObject.getJSONObject("data"));
                }

                if (result != null && proinfoList != null) {
                    proinfoList.result = result; // 处理结果
                }

            }
            return proinfoList;
        } catch (Exception e) {
            // The thrown AppException is built from the raw json text, so the nested parse's own
            // exception is not carried as the cause.
            throw AppException.json(new Exception(json));
        }
    }

    /**
     * 解析分页数据节点
     */
    public static ProinfoViewList parse(JSONObject tempObject) throws AppException {
        try {
            ProinfoViewList list = new ProinfoViewList();

            //分页信息处理
            list.pageNum = tempObject.optInt("pageNum"); // 当前页数
            // Paging counters come straight from the reply and are not checked against each other
            // or against the rows read.
            list.pageSize = tempObject.optInt("pageSize"); // 每页数量
            list.pageCount = tempObject.optInt("pageCount"); // 总页数
            list.totalCount = tempObject.optInt("totalCount"); // 总数

            //数据处理
            JSONArray tempArray = tempObject.optJSONArray("dataRows");
            if (tempArray != null && tempArray.length() > 0) {
                for (int i = 0, length = tempArray.length(); i < length; i++) {
                    ProinfoView item = null;
                    // isNull catches JSON null entries and optJSONObject rejects strings, numbers
                    // and nested arrays, so getJSONObject on the next line cannot fail on type.
                    if (!tempArray.isNull(i) && tempArray.optJSONObject(i) != null) { // 判断是不是对象，因为数组中可能包空 NULL null 之类的
                        item = ProinfoView.parse(tempArray.getJSONObject(i)); // 单一子节点解析转换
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
