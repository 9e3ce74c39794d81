/*
 * Builds explicit intents that start ServerTaskService for photo uploads and comment publishing,
 * packing the arguments under the extra keys that onHandleIntent reads back.
 */
package com.elvatra.cst.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvatra.cst.app.model.FileUpload;
import com.elvatra.cst.app.model.entity.Comment;

public class ServerTaskUtils {

	public static void publicClientPhoto(Context context, FileUpload fileUpload) {

		Intent intent = new Intent(ServerTaskService.ACTION_PUBLIC_CLIENT_PHOTOS);
		intent.setClass(context, ServerTaskService.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable(ServerTaskService.BUNDLE_PUBLIC_CLIENT_FILEUPLOAD, fileUpload);
		intent.putExtras(bundle);

		context.startService(intent);
	}

	/**
	 * The service casts the comment extra to CommentView, so comment must be that type at runtime;
	 * keyId must be non-empty or the service drops the request.
	 */
	public static void publicComment(Context context, String keyId, Comment comment, int position) {
		Intent intent = new Intent(ServerTaskService.ACTION_PUBLIC_COMMENT);
		intent.setClass(context, ServerTaskService.class);

		Bundle bundle = new Bundle();
		bundle.putString(ServerTaskService.BUNDLE_PUBLIC_COMMENT_KEYID, keyId);
		bundle.putSerializable(ServerTaskService.BUNDLE_PUBLIC_COMMENT_TASK, comment);
		bundle.putInt(ServerTaskService.BUNDLE_PUBLIC_COMMENT_POSITION, position);
		intent.putExtras(bundle);

		context.startService(intent);
	}

}
