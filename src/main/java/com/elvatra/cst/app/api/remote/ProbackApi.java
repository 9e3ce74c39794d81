/*
 * Handles Proback records: list queries with a three-way action choice, detail and
 * form-initialisation fetches, photo upload, and creation. Reads go through getResult, creation
 * through postResult, and the photo through postPhotoResult, which drops the fixed Content-Type so
 * the file part can be sent. When the photo file is missing, the handler is told of the failure
 * directly and no request is made.
 */
package com.elvatra.cst.app.api.remote;

import android.util.Log;

import com.elvatra.cst.app.model.entity.Proback;
import com.elvatra.cst.app.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 基于实际情况的反馈 项目反馈：
 */
public class ProbackApi extends BaseApi {
	/**
	 * 获取反馈列表
	 * 
	 * @param catalog
	 * @param pageIndex
	 * @param handler
	 */
	public static void getProbackList(int catalog, int pageIndex,
			String pageProperty, String pageKeyword, String proinfoId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalog);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", DEF_PAGE_SIZE);
		params.put("proinfoId", proinfoId);
		params.put("pageProperty", pageProperty);
		params.put("pageKeyword", pageKeyword);

		String actionName = null;
		// Catalog 13 is checked first, so it uses the about-me action even when proinfoId is set.
		// Otherwise a non-empty proinfoId selects the project action. For example, catalog 5 with
		// proinfoId "p1" gives getListAboutProinfo, and catalog 5 with "" gives getList.
		if (catalog == 13)// 我的反馈
			actionName = "proback!getListAboutMe.action";
		else if (StringUtils.isNotEmpty(proinfoId))// 某个项目的反馈列表
			actionName = "proback!getListAboutProinfo.action";
		else
			// 所有项目反馈
			actionName = "proback!getList.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 根据反馈id获取反馈详情
	 * 
	 * @param keyId
	 * @param handler
	 */
	public static void getProbackDetail(String keyId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyId", keyId);
		String actionName = "proback!getDetail.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 上传反馈图片
	 * 
	 * @param keyId
	 * @param photo
	 * @param handler
	 */
	public static void uploadProbackPhoto(String keyId, File photo,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Putting a File throws FileNotFoundException when the file is missing. That is the only
		// failure this block handles.
		try {
			params.put("keyId", keyId);
			params.put("photo", photo);
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
			// 图片无法读取：告知调用者失败，不发送无图片的请求
			handler.sendFailureMessage(0, null, null, fne);
			handler.sendFinishMessage();
			return;
		}
		String actionName = "proback!uploadPhoto.action";
		postPhotoResult(actionName, params, handler);
	}

	/**
	 * 初始化反馈表单
	 * 
	 * @param proinfoId
	 * @param handler
	 */
	public static void initProbackDetail(String proinfoId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("proinfoId", proinfoId);
		String actionName = "proback!initDetail.action";
		getResult(actionName, params, handler);
	}

	/**
	 * 新建反馈
	 * 
	 * @param proback
	 * @param handler
	 */
	public static void createProback(Proback proback,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Project and category ids are always put, even when empty, while every later field is
		// added only when non-empty.
		params.put("proinfoId", proback.getProjectId());
		params.put("categoryId", proback.getCategoryId());

		if (StringUtils.isNotEmpty(proback.getBackDate())) {
			// 反馈日期
			params.put("backdate", proback.getBackDate());
		}
		if (StringUtils.isNotEmpty(proback.getContent())) {
			// 反馈内容
			params.put("proBack.content", proback.getContent());
		}
		if (StringUtils.isNotEmpty(proback.getAddress())) {
			// 反馈地址
			params.put("addressBack", proback.getAddress());
		}
		if (StringUtils.isNotEmpty(proback.getMark())) {
			params.put("proBack.mark", proback.getMark());
		}
		if (StringUtils.isNotEmpty(proback.getRegular())) {
			params.put("proBack.regular", proback.getRegular());
		}
		if (StringUtils.isNotEmpty(proback.getNoticemanIds())) {
			// 提醒人
			params.put("noticeIds", proback.getNoticemanIds());
		}
		if (StringUtils.isNotEmpty(proback.getPhotoListIds())) {
			// 图片
			params.put("photoIds", proback.getPhotoListIds());
		}
		// A non-empty id is sent as keyId together with the create action.
		if (StringUtils.isNotEmpty(proback.getId())) {
			// backId
			params.put("keyId", proback.getId());
		}
		if (StringUtils.isNotEmpty(proback.getLatitude())) {
			// 纬度
			params.put("latitude", proback.getLatitude());
		}
		if (StringUtils.isNotEmpty(proback.getLongitude())) {
			// 经度
			params.put("longitude", proback.getLongitude());
		}
		if (StringUtils.isNotEmpty(proback.getPicAmount())) {
			// 图片数量
			params.put("proBack.picAmount", proback.getPicAmount());
		}
		if (StringUtils.isNotEmpty(proback.getTimestamp())) {
			// 时间戳
			params.put("timestamp", proback.getTimestamp());
		}
		// Logs the whole parameter set, including the content and coordinates, before postResult
		// appends the login fields.
		Log.d("ProbackApi params", params.toString());

		String actionName = "proback!create.action";
		postResult(actionName, params, handler);
	}

}
