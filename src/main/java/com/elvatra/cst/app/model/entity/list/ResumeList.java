/*
 * Parses a JSON reply into one page of Resume records. The string parse reads the "result" and
 * "data" objects, delegates "data" to the JSONObject parse and attaches the Result to the list it
 * returns. The JSONObject parse copies the paging counters and adds every Resume that Resume.parse
 * returns for an object in "dataRows".
 */
package com.elvatra.cst.app.model.entity.list;

import com.elvatra.cst.app.AppException;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.Resume;
import com.elvatra.cst.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简历集合
 */
public class ResumeList extends EntityList<Resume> {

    public final static int CATALOG_ALL = 1;

    private static final long serialVersionUID = 461073339445897741L;

    /**
     * 解析包含 result 与 data 节点的 json 字符串
     */
    public static ResumeList parse(String json) throws AppException {
        Result result = null; // 存放结果对象
        ResumeList resumeList = null; // 存放要转换的资源对象
        try {
            // Empty input returns null; so does a reply without a "data" object.
            if (StringUtils.isNotEmpty(json)) {
                JSONObject tempObject = new JSONObject(json); // 传入的实体
                if (tempObject.optJSONObject("result") != null) {
                    result = Result.parse(tempObject.getJSONObject("result"));
                }
                if (tempObject.optJSONObject("data") != null) {
                    resumeList = ResumeList.parse(tempObject.getJSONObject("data"));
                }

                if (result != null && resumeList != null) {
                    resumeList.result = result; // 处理结果
                }

            }
            return resumeList;
        } catch (Exception e) {
            // Failures from either level are rewrapped with the raw input string as the message.
            throw AppException.json(new Exception(json));
        }
    }

    /**
     * 解析分页数据节点
     */
    public static ResumeList parse(JSONObject tempObject) throws AppException {
        try {
            ResumeList list = new ResumeList();

            //分页信息处理
            list.pageNum = tempObject.optInt("pageNum"); // 当前页数
            list.pageSize = tempObject.optInt("pageSize"); // 每页数量
            list.pageCount = tempObject.optInt("pageCount"); // 总页数
            // A missing "totalCount" reads as 0 through optInt.
            list.totalCount = tempObject.optInt("totalCount"); // 总数

            //数据处理
            JSONArray tempArray = tempObject.optJSONArray("dataRows");
            if (tempArray != null && tempArray.length() > 0) {
                for (int i = 0, length = tempArray.length(); i < length; i++) {
                    Resume item = null;
                    if (!tempArray.isNull(i) && tempArray.optJSONObject(i) != null) { // 判断是不是对象，因为数组中可能包空 NULL null 之类的
                        item = Resume.parse(tempArray.getJSONObject(i)); // 单一子节点解析转换
                    }
                    // Unlike the other list parsers here, only null items are skipped; a Resume
                    // with an empty id is still added. For example rows [null, {...}, {...}] give
                    // two items if both objects parse.
                    if (item != null) {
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
