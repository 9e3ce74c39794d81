/*
 * Collects unrelated calls: version check, feedback, file preview, dictionary, activity, message,
 * announcement, calendar and resume queries. All but checkVersion build a RequestParams and
 * delegate to getResult or postResult, which add the login data. checkVersion posts straight to a
 * full address without credentials. Every paged call here uses the shared default page size.
 */
package com.elvatra.cst.app.api.remote;

import com.elvatra.cst.app.api.ApiHttpClient;
import com.elvatra.cst.app.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 其他api访问类
 */
public class OtherApi extends BaseApi {

	/**
	 * 获取新版本api
	 * 
	 * @param handler
	 */
	public static void checkVersion(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// APP版本更新配置文件地址
		String url = "http://cst.example/ec-web/com/MobileAppVersion_android.xml";
		// 版本文件不需要登录信息，不经 postResult 附上用户名与摘要
		ApiHttpClient.post(url, params, handler);
	}

	/**
	 * 提交意见反馈
	 * 
	 * @param content
	 * @param handler
	 */
	public static void createFeedBack(String content,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// The feedback text goes out as a form field through postResult, so it is not sent at all
		// when there is no login.
		params.put("feedback.operateContent", content);
		String actionName = "users!feedback.action";
		postResult(actionName, params, handler);
	}

	// 获取预览文件网址
	public static void getFileViewUrl(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		String actionName = "knowledge!fileview.action";
		getResult(actionName, params, handler);
	}

	// 获取业务字典信息
	public static void getDictList(String keyWord,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// The keyword is sent under the name keyId, not under a keyword field.
		params.put("keyId", keyWord);
		String actionName = "dict!getDictList.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 活动信息列表
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param ids
	 * @param handler
	 */
	public static void getActivityInfoList(int catalog, int pageIndex,
			String ids, AsyncHttpResponseHandler handler) {
		// Paging fields are sent together with the ids string under keyId.
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		params.put("keyId", ids);
		// Uses the same action as CommentApi's catalog-11 list, but sends ids as keyId instead of
		// ctargetId.
		String actionName = "comment!getAboutMeList.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 获取消息列表
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param ids
	 * @param handler
	 */
	public static void getMessageList(int catalog, int pageIndex, String ids,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);// 通知类型
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		// The ids value is sent unchanged as a single string.
		params.put("keyId", ids);// 通知Id
		String actionName = "push-log!getList.action";// 获取消息列表
		getResult(actionName, params, handler);
	}

	/**
	 * 获取公告详情
	 * 
	 * @param keyId
	 * @param handler
	 */
	public static void getAnnouncementDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);// 通知Id
		// This action name differs from the detail action in AnnounceApi, though both send the id
		// as keyId.
		String actionName = "announcement!getDetail.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 日历待办事项列表
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param keyId
	 * @param pageProperty
	 * @param pageKeyword
	 * @param _startTime
	 * @param _endTime
	 * @param handler
	 */
	public static void getCalendarEventList(int catalog, int pageIndex,
			String keyId, String pageProperty, String pageKeyword,
			long _startTime, long _endTime, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		// An empty or null project id leaves proinfoId out entirely rather than sending it blank.
		if (StringUtils.isNotEmpty(keyId)) {
			params.put("proinfoId", keyId);
		}
		params.put("pageProperty", pageProperty);
		params.put("pageKeyword", pageKeyword);
		// Start and end times are put as raw long values with no conversion, so the caller must
		// supply them in the form the server expects.
		params.put("_startTime", _startTime);
		params.put("_endTime", _endTime);
		String actionName = "users!getCalendarList.action";
		getResult(actionName, params, handler);
	}

	public static void getCalendarEventDateList(long _startTime, long _endTime,
			String proinfoId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("_startTime", _startTime);
		params.put("_endTime", _endTime);
		// Unlike the event list, this call always puts proinfoId, even when it is empty.
		params.put("proinfoId", proinfoId);
		String actionName = "users!getCalendarDateList.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 获取工作经历
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param ids
	 * @param handler
	 */
	public static void getResumeList(int catalog, int pageIndex, String ids,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		// Paged like the other lists, with ids forwarded as keyId.
		params.put("keyId", ids);
		String actionName = "resume!getList.action";
		getResult(actionName, params, handler);
	}
}
