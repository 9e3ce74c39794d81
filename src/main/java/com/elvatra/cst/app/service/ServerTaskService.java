/*
 * Background service that publishes comments and uploads batches of photos, started by explicit
 * intents carrying an action and its extras. onHandleIntent dispatches on the action; each job
 * adds a key to the shared penddingTasks list, posts a progress notification and fires an
 * asynchronous API call whose response handler updates the notification, broadcasts the change and
 * removes the key. Photo batches go one file at a time: each successful response triggers the next
 * uploadPhoto call. Both handlers' onFinish calls tryToStopServie, which stops the service only
 * once no keys remain.
 */
package com.elvatra.cst.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.api.OperationResponseHandler;
import com.elvatra.cst.app.api.remote.CommentApi;
import com.elvatra.cst.app.api.remote.ProbackApi;
import com.elvatra.cst.app.model.FileUpload;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.Comment;
import com.elvatra.cst.app.model.entity.view.CommentView;
import com.elvatra.cst.app.utils.FileUtils;
import com.elvatra.cst.app.utils.ImageUtils;
import com.elvatra.cst.app.utils.NotificationUtil;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.UIHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerTaskService extends IntentService {

	private static final String SERVICE_NAME = "ServerTaskService";
	private static final String KEY_COMMENT = "comment_";
	private static final String KEY_CLIENT_PHOTO = "client_photo_";

	/**
	 * Static, so shared by every instance; a synchronized list, since instances lock only
	 * themselves. Keys are "comment_<uid>_<timestamp>" or "client_photo_<uid>". remove drops only
	 * the first equal entry, so two photo batches for one user add two entries and need two
	 * removals.
	 */
	public static List<String> penddingTasks = Collections.synchronizedList(new ArrayList<String>());

	public static final String ACTION_PUBLIC_COMMENT = "com.elvatra.cst.app.demo.ACTION_PUBLIC_COMMENT";
	public static final String ACTION_PUBLIC_CLIENT_PHOTOS = "com.elvatra.cst.app.demo.ACTION_PUBLIC_CLIENT_PHOTOS";

	public static final String BUNDLE_PUBLIC_COMMENT_KEYID = "BUNDLE_PUBLIC_COMMENT_KEYID";
	public static final String BUNDLE_PUBLIC_COMMENT_TASK = "BUNDLE_PUBLIC_COMMENT_TASK";
	public static final String BUNDLE_PUBLIC_COMMENT_POSITION = "BUNDLE_PUBLIC_COMMENT_POSITION";
	public static final String BUNDLE_PUBLIC_CLIENT_FILEUPLOAD = "BUNDLE_PUBLIC_CLIENT_FILEUPLOAD";

	public ServerTaskService() {
		this(SERVICE_NAME);
	}

	/**
	 * Because the API responses arrive after onHandleIntent has returned, this explicit stopSelf
	 * is what ends the service once no comment or photo batch is still waiting.
	 */
	private synchronized void tryToStopServie() {
		if (penddingTasks == null || penddingTasks.size() == 0) {
			stopSelf();
		}
	}

	private synchronized void addPenddingTask(String key) {
		penddingTasks.add(key);
	}

	private synchronized void removePenddingTask(String key) {
		penddingTasks.remove(key);
	}

	public ServerTaskService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Runs on the IntentService worker thread, one intent at a time, and only starts the work,
	 * since both paths hand off to asynchronous API calls. A comment intent lacking keyId or
	 * comment is dropped silently; a missing position falls back to -1.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		Log.d("service", "service:onHandleIntent start");

		String action = intent.getAction();

		Log.d("service", action);

		if (ACTION_PUBLIC_COMMENT.equals(action)) {
			String keyId = intent.getStringExtra(BUNDLE_PUBLIC_COMMENT_KEYID);
			CommentView comment = (CommentView) intent.getSerializableExtra(BUNDLE_PUBLIC_COMMENT_TASK);
			int position = intent.getIntExtra(BUNDLE_PUBLIC_COMMENT_POSITION, -1);
			if (StringUtils.isNotEmpty(keyId) && comment != null) {
				publicComment(keyId, comment, position);
			}

		} else if (ACTION_PUBLIC_CLIENT_PHOTOS.equals(action)) {

			FileUpload fileUpload = (FileUpload) intent.getSerializableExtra(BUNDLE_PUBLIC_CLIENT_FILEUPLOAD);
			// Starts at index 0, the only index that posts the progress notification.
			publicClientPhoto(fileUpload, 0);
		}

	}

	/**
	 * 发布评论
	 */
	private void publicComment(String keyId, CommentView comment, int position) {

		// The key embeds the uid and timestamp at submission time; the same uid is passed to the
		// handler so removal rebuilds an identical key even if the login changes meanwhile.
		addPenddingTask(KEY_COMMENT + AppContext.instance().getLoginUid() + "_" + comment.getTimestamp());
		// The comment timestamp, converted by StringUtils.toInt, is the notification id, so the
		// publishing, success and failure notices for one comment replace each other.
		NotificationUtil.notifySimpleNotifycation(this, StringUtils.toInt(comment.getTimestamp()),
				getString(R.string.comment_publishing), getString(R.string.publish),
				getString(R.string.comment_publishing), true, false);

		// Handler args are ordered keyId, comment, position, uid; both handler callbacks read them
		// back by these indexes.
		CommentApi.createComment(comment, new PublicCommentResponseHandler(getMainLooper(), keyId, comment, position,
				AppContext.instance().getLoginUid()));

	}

	private void publicClientPhoto(FileUpload fileUpload, int position) {

		// fileUpload must be non-null; a null or empty path list does nothing, so no pending key
		// is added and no notification shown.
		final ArrayList<String> paths = fileUpload.getPaths();
		if (paths != null && paths.size() > 0) {

			addPenddingTask(KEY_CLIENT_PHOTO + AppContext.instance().getLoginUid());
			// Every photo batch uses notification id 10086, so a new batch replaces an earlier
			// batch's notification.
			if (position == 0) {
				NotificationUtil.notifySimpleNotifycation(this, 10086, "上传图片中...", "图片上传", "上传图片中...",
						true, false);
			}

			uploadPhoto(fileUpload.getKeyId(), paths, position);

		}

	}

	/**
	 * Uploads paths[position], or skips to the next path when no image file can be prepared; skips
	 * recurse directly, while after a successful upload the response handler continues the chain.
	 */
	private void uploadPhoto(final String keyId, final ArrayList<String> paths, final int position) {
		// Reached only through the skip branch, when the remaining files yield no image; the batch
		// then ends with the failure notice and its key is removed.
		if (position >= paths.size()) {

			removePenddingTask(KEY_CLIENT_PHOTO + AppContext.instance().getLoginUid());
			NotificationUtil.notifySimpleNotifycation(this, 10086, "上传失败", "图片上传", "上传失败", false, true);
			tryToStopServie();
			return;
		}

		String path = paths.get(position);

		String savePath = AppConfig.DEFAULT_IMAGE_CAMERA_PATH;
		File savedir = new File(savePath);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}

		String largeFileName = FileUtils.getFileName(path);
		String largeFilePath = savePath + largeFileName;
		String thumbFileName;
		String theThumbnail;
		File imgFile = null;
		// A file whose name already starts with "thumb_" and exists in the save directory is
		// uploaded as is; the existence test looks in the save directory, not at the original
		// path.
		if (largeFileName.startsWith("thumb_") && (new File(largeFilePath)).exists()) {
			thumbFileName = largeFileName;
			theThumbnail = largeFilePath;
			imgFile = new File(theThumbnail);
		} else {
			// Example: name "a.jpg" maps to savePath + "thumb_a.jpg", reused if present and
			// otherwise generated from the original path.
			thumbFileName = "thumb_" + largeFileName;
			theThumbnail = savePath + thumbFileName;

			if ((new File(theThumbnail)).exists()) {
				imgFile = new File(theThumbnail);
			} else {
				// 创建缩略图
				try {
					// An IOException leaves imgFile null, and a thumbnail that was not written
					// fails the exists check below; either way this path is skipped.
					ImageUtils.createImageThumbnail(null, path, theThumbnail, 800, 100);
					imgFile = new File(theThumbnail);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (imgFile != null && imgFile.exists()) {

			ProbackApi.uploadProbackPhoto(keyId, imgFile, new PublicClientPhotoResponseHandler(getMainLooper(), keyId,
					paths, position, AppContext.instance().getLoginUid()));
		} else {
			uploadPhoto(keyId, paths, position + 1);
		}

	}

	class PublicCommentResponseHandler extends OperationResponseHandler {

		public PublicCommentResponseHandler(Looper looper, Object... args) {
			super(looper, args);

		}

		@Override
		public void onSuccess(int code, String response, Object[] args) throws Exception {
			String keyId = (String) args[0];
			Comment comment = (Comment) args[1];
			int position = (Integer) args[2];
			String uid = (String) args[3];

			final int id = StringUtils.toInt(comment.getTimestamp());
			Result res = Result.parse(response);
			// A non-OK result is routed to onFailure with code 100, the value that makes onFailure
			// show the server's error message.
			if (res.OK()) {

				UIHelper.sendBroadCastCommentChanged(ServerTaskService.this, keyId, 1, comment, position);

				// The success notice is cancelled three seconds later through a Handler bound to
				// the looper of the thread running this callback.
				NotificationUtil.notifySimpleNotifycation(ServerTaskService.this, id,
						getString(R.string.comment_publish_success), getString(R.string.comment_public),
						getString(R.string.comment_publish_success), false, true);

				// 延迟三秒取消通知
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						cancellNotification(id);
					}
				}, 3 * 1000);

				// 移除任务队列中该任务
				removePenddingTask(KEY_COMMENT + uid + "_" + comment.getTimestamp());

			} else {
				this.onFailure(100, res.getErrorMessage(), args);
			}

		}

		/**
		 * Also reached from onSuccess with code 100; only then is errorMessage shown, otherwise
		 * the generic failure text. The key is removed here as on success, so the task is cleared
		 * either way.
		 */
		@Override
		public void onFailure(int code, String errorMessage, Object[] args) {

			Comment comment = (Comment) args[1];
			String uid = (String) args[3];

			final int id = StringUtils.toInt(comment.getTimestamp());
			NotificationUtil.notifySimpleNotifycation(ServerTaskService.this, id,
					getString(R.string.comment_publish_fail), getString(R.string.comment_public),
					(code == 100 ? errorMessage : getString(R.string.comment_publish_fail)), false, true);

			// 移除任务队列中该任务
			removePenddingTask(KEY_COMMENT + uid + "_" + comment.getTimestamp());
		}

		/**
		 * Stops the service only when no other comment or photo batch is still pending.
		 */
		@Override
		public void onFinish() {
			tryToStopServie();
		}

	}

	class PublicClientPhotoResponseHandler extends OperationResponseHandler {

		public PublicClientPhotoResponseHandler(Looper looper, Object... args) {
			super(looper, args);

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int code, String response, Object[] args) throws Exception {

			final String keyId = (String) args[0];
			final ArrayList<String> paths = (ArrayList<String>) args[1];
			final int position = (Integer) args[2];
			final String uid = (String) args[3];

			final int size = paths.size();

			Result res = Result.parse(response);
			if (res.OK()) {

				// Only the response for the last index finishes the batch; earlier indexes chain
				// to the next file, so three paths upload at 0, 1, 2 and the key is removed after
				// the response for 2.
				if (position == size - 1) {

					removePenddingTask(KEY_CLIENT_PHOTO + uid);
					UIHelper.sendBroadFormChanged(ServerTaskService.this, "com.elvatra.cst.app.FORM_PROBACK",
							UIHelper.ACTION_FORM_CATALOG_PROBACK, UIHelper.ACTION_FORM_OPERATE_UPDATE,
							keyId);

					NotificationUtil.notifySimpleNotifycation(ServerTaskService.this, 10086, "上传成功", "图片上传", "上传成功",
							false, true);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							cancellNotification(10086);
						}
					}, 3 * 1000);
				} else {
					uploadPhoto(keyId, paths, position + 1);
				}

			} else {
				this.onFailure(100, res.getErrorMessage(), args);
			}

		}

		/**
		 * Any failure ends the whole batch: no further uploadPhoto call is made, so the remaining
		 * paths stay unsent.
		 */
		@Override
		public void onFailure(int code, String errorMessage, Object[] args) {

			String uid = (String) args[3];

			removePenddingTask(KEY_CLIENT_PHOTO + uid);

			NotificationUtil.notifySimpleNotifycation(ServerTaskService.this, 10086, "上传失败", "图片上传", "上传失败", false,
					true);
		}

		@Override
		public void onFinish() {
			tryToStopServie();
		}

	}

	private void cancellNotification(int id) {
		NotificationUtil.cancellNotification(this, id);
	}

}
