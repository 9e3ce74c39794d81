/*
 * Turns a JSON reply into one page of UserView people. The string parse reads the "result" and
 * "data" objects, passes "data" to the JSONObject parse and stores the Result on the returned
 * list. The JSONObject parse fills pageNum, pageSize, pageCount and totalCount and keeps each
 * parsed UserView that has a non-empty id.
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.view.UserView;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人员视图集合
 */
public class UserViewList extends EntityList<UserView> {
    public final static int CATALOG_ALL = 1;
    private static final long serialVersionUID = -3348565285334023794L;

    /**
     * 解析包含 result 与 data 节点的 json 字符串
     */
    public static UserViewList parse(String json) throws AppException {
        Result result = null; // 存放结果对象
        UserViewList userList = null; // 存放要转换的资源对象
        try {
            if (StringUtils.isNotEmpty(json)) {
                JSONObject tempObject = new JSONObject(json); // 传入的实体
                // optJSONObject guards the getJSONObject call: a missing or non-object "result" is
                // skipped rather than throwing.
                if (tempObject.optJSONObject("result") != null) {
                    result = Result.parse(tempObject.getJSONObject("result"));
                }
                if (tempObject.optJSONObject("data") != null) {
                    userList = UserViewList.parse(tempObject.getJSONObject("data"));
                }

                // Without this step the list would carry no server Result even when the reply had
                // one.
                if (result != null && userList != null) {
                    userList.result = result; // 处理结果
                }

            }
            return userList;
        } catch (Exception e) {
            // The raw json becomes the exception message, so the cause thrown by the nested parse
            // is not kept.
            throw AppException.json(new Exception(json));
        }
    }

    /**
     * 解析分页数据节点
     */
    public static UserViewList parse(JSONObject tempObject) throws AppException {
        try {
            UserViewList list = new UserViewList();

            //分页信息处理
            list.pageNum = tempObject.optInt("pageNum"); // 当前页数
            list.pageSize = tempObject.optInt("pageSize"); // 每页数量
            list.pageCount = tempObject.optInt("pageCount"); // 总页数
            list.totalCount = tempObject.optInt("totalCount"); // 总数

            //数据处理
            JSONArray tempArray = tempObject.optJSONArray("dataRows");
            if (tempArray != null && tempArray.length() > 0) {
                // The length is read once before looping; for three rows where only one is an
                // object with an id, the list ends with one item.
                for (int i = 0, length = tempArray.length(); i < length; i++) {
                    UserView item = null;
                    if (!tempArray.isNull(i) && tempArray.optJSONObject(i) != null) { // 判断是不是对象，因为数组中可能包空 NULL null 之类的
                        item = UserView.parse(tempArray.getJSONObject(i)); // 单一子节点解析转换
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
