/*
 * Shows a pull-to-refresh list whose pages come either from the network or from a per-key cache.
 * requestData builds the cache key from the current filter fields. It then either has the subclass
 * send a request answered by a ListResponseHandler bound to that key, or starts a ReadCacheTask
 * for the key. Both paths end in executeOnLoadDataSuccess, executeOnLoadDataError or
 * executeOnLoadFinish. The shared mState field drives this: refresh and restore set it to 1 so the
 * next result replaces the adapter contents, and executeOnLoadFinish returns it to 0, while the
 * EmptyLayout shows loading, empty, error or hidden states and a tap on it restarts loading.
 */
package com.elvatra.cst.app.activity.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.BaseListFragment;
import com.elvatra.cst.app.base.ListBaseAdapter;
import com.elvatra.cst.app.cache.CacheManager;
import com.elvatra.cst.app.cache.ReadCacheTask;
import com.elvatra.cst.app.cache.SaveCacheTask;
import com.elvatra.cst.app.model.entity.Entity;
import com.elvatra.cst.app.model.entity.list.EntityList;
import com.elvatra.cst.app.ui.empty.EmptyLayout;
import com.elvatra.cst.app.utils.TDevice;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * 下拉刷新列表主Fragment基类
 * 继承下拉刷新基类：{@link BaseListFragment}
 * 实现下拉刷新缓存列表功能 {@link ListBaseAdapter } {@link ReadCacheTask}
 * 内含错误类型提示页面，点击重新加载功能，可继承改写
 * 需要实现的接口有： getCacheKeyPrefix 缓存名称前缀
 * 				  getListAdapter 设置list的适配器（来源有）
 * 				  parseList 数据列表解析
 * 				  sendRequestData 发送请求数据
 * 
 */
public abstract class BaseEntityListFragment<T extends EntityList<U>, U extends Entity, V extends ListBaseAdapter<U>, W extends View>
		extends BaseListFragment implements
		ReadCacheTask.OnLoadDataSuccessListener<T>,
		ReadCacheTask.OnLoadDataErrorListener,
		ReadCacheTask.OnLoadFinishListener {
	protected V mAdapter;
	protected EmptyLayout mErrorLayout;
	protected W mListView; //继承者必须为mListView赋值
	
	/**
	 * Only one cache read runs at a time: readCacheData cancels the previous one and onDestroy
	 * cancels the last.
	 */
	private ReadCacheTask<T> mCacheTask;
	/**
	 * Holds the error layout state saved in onDestroyView; it stays -1 until the view has been
	 * destroyed once.
	 */
	protected int mStoreEmptyState = -1;
	private ListChangeReceiver mReceiver;

	/**
	 * requestData replaces this with a handler bound to the request's key before each
	 * sendRequestData; this initial instance carries a null key.
	 */
	protected AsyncHttpResponseHandler mHandler = new ListResponseHandler(null);

	/**
	 * Response callback for one request: requestData gives each request its own, with the cache
	 * key it was sent with. A parse exception falls back to the cached copy for the current key,
	 * and a null parse result shows the error state.
	 */
	private class ListResponseHandler extends AsyncHttpResponseHandler {
		private final String cacheKey;

		ListResponseHandler(String cacheKey) {
			this.cacheKey = cacheKey;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			if (isAdded()) {
				// On refresh the hook runs before parsing, so it fires even when the body then
				// fails to parse or parses to null.
				if (mState == 1) {
					onRefreshNetworkSuccess();
				}

				try {
					T list = parseList(new String(responseBytes));
					if (list != null) {
						// Saved under the key the request was sent with, so a filter change while
						// the request was in flight does not store the page under the new key.
						new SaveCacheTask(getActivity(), list, cacheKey).execute();
						executeOnLoadDataSuccess(list);
						executeOnLoadFinish();
					} else {
						executeOnLoadDataError(getString(R.string.error_view_load_error));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Falls back to the key built from the current filter fields, which differs
					// from cacheKey if those fields changed meanwhile.
					readCacheData(getCacheKey());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
			if (isAdded())
				readCacheData(getCacheKey());
		}
	}

	private ParserTask mParserTask;

	@Override
	protected void initViews(View view) {
		// 注册列表变化广播
		if (shouldRegisterListChangedReceiver() && getListChangedIntentFilter() != null) {
			// The receiver instance is kept across view recreation; it is registered on each
			// initViews and unregistered in onDestroyView.
			if (mReceiver == null)
				mReceiver = new ListChangeReceiver();
			getActivity().registerReceiver(mReceiver, getListChangedIntentFilter());
		}
		
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the layout to NETWORK_LOADING before reloading, so a tap restarts loading
				// through refresh().
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				refresh();
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		// 注销广播
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		// store error layout state 
		mStoreEmptyState = mErrorLayout.getErrorState();
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		cancelReadCacheTask();
		cancelParserTask();
		super.onDestroy();
	}

	protected void refresh() {
		mState = 1;
		// Passing true forces a network request whenever there is a connection, skipping the cache
		// check.
		requestData(true);
	}

	protected void restore() {
		mState = 1;
		// Passing false lets requestData serve the page from cache when
		// CacheManager.isReadDataCache reports true for the key.
		requestData(false);
	}
	
	protected boolean requestDataIfViewCreated() {
		return true;
	}
	
	// 输出当前的缓存参数
	protected String getCacheKey() {
		// Joins prefix, login uid and filter fields, with the uid directly after the prefix and
		// underscores between the rest. For example, prefix "order_", uid 5, dataType 2, keyId "a"
		// and the other fields as null Strings give "order_5_2_a_null_null_null_null", since a
		// null String appends as the text null.
		return new StringBuffer(getCacheKeyPrefix()).append(
				AppContext.instance().getLoginUid()).append("_")
				.append(dataType).append("_").append(keyId).append("_")
				.append(property).append("_").append(keyword).append("_")
				.append(startTime).append("_").append(endTime).toString();
	}

	protected void requestData(boolean isRefreshRequest) {
		String key = getCacheKey();
		// Without a connection the cache is read even on refresh.
		if (TDevice.hasInternet()
				&& (!CacheManager.isReadDataCache(getActivity(), key) || isRefreshRequest)) {
			mHandler = new ListResponseHandler(key);
			sendRequestData();
		} else {
			readCacheData(key);
		}
	}

	private void readCacheData(String cacheKey) {
		cancelReadCacheTask();
		mCacheTask = new CacheTask(getActivity());
		mCacheTask.setLoadDataSuccessListener(this);
		mCacheTask.setLoadDataErrorListener(this);
		mCacheTask.setLoadFinishListener(this);
		mCacheTask.execute(cacheKey);
	}

	private void cancelReadCacheTask() {
		if (mCacheTask != null) {
			mCacheTask.cancel(true);
			mCacheTask = null;
		}
	}

	private void saveCache(T list) {
		// The key is computed at save time; network answers use their request's key instead.
		new SaveCacheTask(getActivity(), list, getCacheKey()).execute();
	}

	// hook point
	protected void onRefreshNetworkSuccess() {
	}

	public void executeOnLoadDataSuccess(T list) {
		List<U> data = list.getList();
		// On refresh the new page replaces the list; otherwise it is appended, as for a further
		// page.
		if (mState == 1) {
			mAdapter.clear();
		}
		mAdapter.addData(data);
		// Only an empty refresh shows NODATA; an empty appended page keeps the existing rows
		// visible with the layout hidden.
		if (data.size() == 0 && mState == 1) {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		} else {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
	}

	public void executeOnLoadDataError(String error) {
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}

	public void executeOnLoadFinish() {
		// Returning to idle means later results are appended rather than replacing the list.
		mState = 0;
	}

	@Deprecated
	private void executeParserTask(byte[] data) {
		cancelParserTask();
		mParserTask = new ParserTask(data);
		mParserTask.execute();
	}

	private void cancelParserTask() {
		if (mParserTask != null) {
			mParserTask.cancel(true);
			mParserTask = null;
		}
	}

	// receive message with list change
	protected boolean shouldRegisterListChangedReceiver() {
		return false;
	}

	protected IntentFilter getListChangedIntentFilter() {
		return null;
	}

	protected void onListChange(Context context, Intent intent) {

	}

	/**
	 * 内部类，广播接收器
	 */
	class ListChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onListChange(context, intent);
		}

	}

	/**
	 * 发送请求数据
	 */
	protected abstract void sendRequestData();

	protected abstract String getCacheKeyPrefix();

	protected abstract T parseList(String str) throws Exception;

	protected abstract V getListAdapter();

	@Override
	public void onResume() {
		// If the fragment resumes idle while the layout still shows loading, the adapter's row
		// count decides between hiding it and showing NODATA.
		if (mState == 0 && mErrorLayout.isLoading()) {
			if (mAdapter.getCount() > 0) {
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private class CacheTask extends ReadCacheTask<T> {
		public CacheTask(Context context) {
			super(context);
		}
	}

	/**
	 * Parses a response body off the main thread and applies the same outcome rules as
	 * ListResponseHandler, except that the page is cached under the key current at save time.
	 */
	private class ParserTask extends AsyncTask<Void, Void, String> {

		private byte[] responseData;
		private boolean parserError;
		private T data;

		/**
		 * @param data
		 */
		public ParserTask(byte[] data) {
			this.responseData = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				data = parseList(new String(responseData));
			} catch (Exception e) {
				e.printStackTrace();
				parserError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String errorLog) {
			super.onPostExecute(errorLog);

			// A parse exception falls back to cached data for the current key.
			if (parserError) {
				readCacheData(getCacheKey());
			} else {
				if (data != null) {
					saveCache(data);
					executeOnLoadDataSuccess(data);

					executeOnLoadFinish();
				} else {
					executeOnLoadDataError(getString(R.string.error_view_load_error));
				}
			}
		}
	}

}
