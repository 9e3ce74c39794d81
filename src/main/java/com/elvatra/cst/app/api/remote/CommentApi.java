/*
 * Handles comment queries and new comments. getCommentList picks one of three list actions from
 * the catalog and the target and sends the request via getResult. createComment copies only the
 * non-empty fields of a CommentView into form parameters and posts them through postResult.
 */
package com.elvatra.cst.app.api.remote;

import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 评论相关api访问
 */
public class CommentApi extends BaseApi {

	/**
	 * 获取评论列表；targetId不为空时获取该目标下的评论，pageKeyword作为commentId传递
	 * 
	 * @param catalogId
	 * @param pageIndex
	 * @param pageProperty
	 * @param pageKeyword
	 * @param targetId
	 * @param handler
	 */
	public static void getCommentList(int catalogId, int pageIndex,
			String pageProperty, String pageKeyword, String targetId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("catalog", catalogId);
		params.put("pageIndex", pageIndex);
		// Any non-empty keyword raises the page size to 100 instead of the default, whichever
		// action is chosen below.
		if (StringUtils.isNotEmpty(pageKeyword))
			params.put("pageSize", 100);
		else
			params.put("pageSize", DEF_PAGE_SIZE);
		params.put("ctargetId", targetId);

		String actionName = null;
		// Catalog 11 is checked before the target. With catalog 11, a given targetId is still sent
		// as ctargetId, but the keyword is never sent as commentId.
		if (catalogId == 11)// 我相关的动态
			actionName = "comment!getAboutMeList.action";
		else {
			if (StringUtils.isNotEmpty(targetId)) {// 某目标下的动态
				actionName = "comment!getAboutTargetList.action";
				// Only the target-list action forwards the keyword, here under the name commentId.
				params.put("commentId", pageKeyword);
			} else// 全部动态
				actionName = "comment!getList.action";
		}
		getResult(actionName, params, handler);
	}

	/**
	 * 发表评论
	 * 
	 * @param comment
	 * @param handler
	 */
	public static void createComment(CommentView comment,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Empty or null fields are left out rather than sent blank. comment itself must not be
		// null, since its getters are called directly.
		if (StringUtils.isNotEmpty(comment.getAtUsers()))
			params.put("comment.atUsers", comment.getAtUsers());
		// target class
		if (StringUtils.isNotEmpty(comment.getTargetClass()))
			params.put("comment.targetClass", comment.getTargetClass());
		// target id
		if (StringUtils.isNotEmpty(comment.getTargetId()))
			params.put("comment.targetId", comment.getTargetId());
		// comment content
		if (StringUtils.isNotEmpty(comment.getText()))
			params.put("comment.text", comment.getText());
		String actionName = "comment!create.action";
		postResult(actionName, params, handler);
	}
}
