/*
 * Base for fragments that show one entity identified by the keyId argument. onCreate reads keyId;
 * onCreateView inflates getLayoutRes and runs initIntent and then initViews; subclasses start
 * loading from initDataOnViewCreated through requestData. mHandler parses replies with parseData:
 * parsed data is cached and shown, a null result shows the error state, and a parse exception or a
 * failed request falls back to a ReadCacheTask that reports to this fragment. Both the network
 * path and the cache path end in executeOnLoadDataSuccess, which stores entity and calls fillUI.
 */
package com.elvatra.cst.app.activity.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.BaseFragment;
import com.elvatra.cst.app.cache.CacheManager;
import com.elvatra.cst.app.cache.ReadCacheTask;
import com.elvatra.cst.app.cache.SaveCacheTask;
import com.elvatra.cst.app.model.entity.Entity;
import com.elvatra.cst.app.ui.empty.EmptyLayout;
import com.elvatra.cst.app.utils.TDevice;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Loads one entity, named by keyId, through mHandler: the answer is parsed by parseData, cached
 * under getCacheKeyPrefix() + keyId and shown by fillUI. Offline, or when the answer fails, the
 * cached copy is shown. mEmptyLayout (id error_layout) shows loading, error and done.
 */
public abstract class BaseEntityFragment<T extends Entity> extends BaseFragment
		implements ReadCacheTask.OnLoadDataSuccessListener<T>,
		ReadCacheTask.OnLoadDataErrorListener {

	protected String keyId;
	protected T entity;
	protected EmptyLayout mEmptyLayout;
	private ReadCacheTask<T> mCacheTask;

	/**
	 * Each callback checks isAdded first, because a reply can arrive after the fragment is
	 * detached, when getActivity and getString are not usable.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			if (!isAdded()) {
				return;
			}
			try {
				// The bytes are decoded with the platform default charset.
				T data = parseData(new String(responseBytes));
				if (data != null) {
					// The save runs as its own task, and display does not wait for it.
					new SaveCacheTask(getActivity(), data, getCacheKey()).execute();
					executeOnLoadDataSuccess(data);
				} else {
					// A null parse result is shown as an error and is not cached, so any earlier
					// cached copy stays.
					executeOnLoadDataError(getString(R.string.error_view_load_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be parsed is treated like a failed request, and the cached
				// copy is read instead.
				readCacheData(getCacheKey());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
			if (isAdded()) {
				readCacheData(getCacheKey());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		// Without this argument keyId stays null, and the cache key then ends in the text "null".
		if (args != null && args.containsKey("BUNDLE_KEY_DISPLAY_KEYID")) {
			keyId = args.getString("BUNDLE_KEY_DISPLAY_KEYID");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutRes(), container, false);
		// initIntent runs before initViews, so subclasses can read intent values while setting up
		// their views.
		initIntent(getActivity().getIntent());
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading starts only after the view exists, because results are written into mEmptyLayout
		// and the views that fillUI fills.
		initDataOnViewCreated();
	}

	@Override
	public void onDestroy() {
		if (mCacheTask != null) {
			// Cancelling keeps a pending cache read from delivering into a destroyed fragment.
			mCacheTask.cancel(true);
			mCacheTask = null;
		}
		super.onDestroy();
	}

	protected abstract int getLayoutRes();

	/** Finds mEmptyLayout, shows it loading; a tap on it loads again from the network. */
	protected void initViews(View view) {
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		// Starts in the loading state; executeOnLoadDataSuccess hides it and
		// executeOnLoadDataError switches it to the error state.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				// refresh set to true goes to the network when online, skipping the cache check.
				requestData(true);
			}
		});
	}

	protected void initIntent(Intent intent) {
	}

	/** Runs once the view exists; subclasses start their first load here. */
	protected void initDataOnViewCreated() {
	}

	protected String getCacheKey() {
		// For example, a prefix "client_" and keyId "42" give "client_42".
		return getCacheKeyPrefix() + keyId;
	}

	/**
	 * Goes to the network when online and either a refresh is asked for or no fresh cache exists;
	 * otherwise shows the cache.
	 */
	protected void requestData(boolean refresh) {
		String key = getCacheKey();
		// Offline, the cache is always read. Online, a refresh or a negative isReadDataCache sends
		// the request, and otherwise the cache is read.
		if (TDevice.hasInternet()
				&& (refresh || !CacheManager.isReadDataCache(getActivity(), key))) {
			sendRequestData();
		} else {
			readCacheData(key);
		}
	}

	private void readCacheData(String key) {
		// Only one cache read runs at a time; a newer read cancels the older one, so their results
		// cannot both arrive.
		if (mCacheTask != null) {
			mCacheTask.cancel(true);
		}
		mCacheTask = new CacheTask(getActivity());
		mCacheTask.setLoadDataSuccessListener(this);
		mCacheTask.setLoadDataErrorListener(this);
		mCacheTask.execute(key);
	}

	@Override
	public void executeOnLoadDataSuccess(T data) {
		// A cache or network result that completes after detach is ignored.
		if (!isAdded()) {
			return;
		}
		entity = data;
		fillUI();
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	@Override
	public void executeOnLoadDataError(String error) {
		if (isAdded()) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	protected abstract String getCacheKeyPrefix();

	protected abstract void sendRequestData();

	protected abstract T parseData(String str) throws Exception;

	protected abstract void fillUI();

	/**
	 * Binds the fragment's type argument T to the cache task used by readCacheData.
	 */
	private class CacheTask extends ReadCacheTask<T> {
		public CacheTask(Context context) {
			super(context);
		}
	}
}
