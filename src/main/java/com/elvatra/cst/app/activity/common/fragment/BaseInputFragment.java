/*
 * Base for a form screen that shows or edits one entity and lets fields be filled from server
 * dictionaries. initIntent reads the operate type and keyId from the activity intent, and
 * initDataOnViewCreated then initialises the form, requests the entity, or prepares an empty form.
 * Saving runs from the save menu item through getValue and a confirm dialog to submit. A
 * dictionary lookup via requestDictData records which catalog and view asked, fetches the list
 * from the network or the dictionary cache, and opens a selection dialog on that view when the
 * matching list arrives.
 */
package com.elvatra.cst.app.activity.common.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selvivio.customwidget.tableview.ReadView;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.api.remote.OtherApi;
import com.elvatra.cst.app.cache.CacheManager;
import com.elvatra.cst.app.cache.ReadCacheTask;
import com.elvatra.cst.app.cache.SaveCacheTask;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.Entity;
import com.elvatra.cst.app.model.entity.list.DictEntryList;
import com.elvatra.cst.app.ui.empty.EmptyLayout;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.TDevice;
import com.elvatra.cst.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class BaseInputFragment<T extends Entity> extends BaseEntityFragment<T> {
	/**
	 * Prefix of dictionary cache keys, which continue with the login uid, "_" and the catalog
	 * keyword.
	 */
	private static final String DICT_CACHE_KEY = "dict_";
	
	private ReadCacheTask<DictEntryList> mDictCacheTask;
	/**
	 * Catalog and view id of the latest dictionary request; results for any other catalog are not
	 * shown.
	 */
	protected int mDictCatalog;
	protected int mDictViewId;
	protected T entityTemp;

	protected int operateType;

	/**
	 * One handler serves all dictionary requests, so an error reloads the cache for whichever
	 * catalog mDictCatalog holds when the error arrives.
	 */
	protected AsyncHttpResponseHandler mDictHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			try {
				DictEntryList list = parseDictData(new String(responseBytes));
				if (list != null) {
					Result res = list.getResult();
					if (res != null) {
						// A null list, a missing result and a non-OK result are all turned into
						// exceptions, so each goes through onFailure like a network error.
						if (res.OK()) {
							executeOnLoadDictDataSuccess(list);
							saveDictCache(list);
						} else {
							throw new RuntimeException(res.getErrorMessage());
						}
					} else {
						throw new RuntimeException(
								getString(R.string.error_view_load_error));
					}
				} else {
					throw new RuntimeException(
							getString(R.string.error_view_load_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
			// Throwable.getMessage() can be null; executeOnLoadDictDataError then shows the
			// generic load-error text.
			executeOnLoadDictDataError(error.getMessage());
			// After the toast the cached list is still tried, so a previously saved dictionary can
			// still open the dialog.
			readDictCacheData(getDictCacheKey(DictEntryList.getKeyWord(mDictCatalog)));
		}
	};

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		// A missing extra gives 0.
		operateType = getActivity().getIntent().getIntExtra(
				"BUNDLE_KEY_DISPLAY_OPERATE", 0);
		keyId = getActivity().getIntent().getStringExtra(
				"BUNDLE_KEY_DISPLAY_KEYID");
	}
	
	@Override
	public void onDestroy() {
		cancelDictReadCache();
		super.onDestroy();
	}
	
	@Override
	protected void initDataOnViewCreated() {
		super.initDataOnViewCreated();
		// Any other operate type starts no initial loading here.
		if (operateType == UIHelper.LISTVIEW_OPERATE_NONE) {
			initData();
		} else if (operateType == UIHelper.LISTVIEW_OPERATE_SHOW) {
			// 有keyId时请求数据，否则直接初始化表单
			if (StringUtils.isNotEmpty(keyId)) {
				requestData(true);
			} else {
				initDataWithOutRequest();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		UIHelper.showAskFinishDialog(getActivity());
		// Returning true consumes the back press; whether to leave is decided in the dialog.
		return true;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.form_save_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn;
		switch (item.getItemId()) {
		case R.id.main_menu_save:
			toReturn = true;
			saveData();
			break;
		default:
			toReturn = super.onOptionsItemSelected(item);
			break;
		}
		return toReturn;
	}

	/**
	 * 查看数据初始化
	 */
	protected void initData() {
	}

	/**
	 * 新建表单数据初始化
	 */
	protected void initDataWithOutRequest() {
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	protected abstract boolean getValue();

	protected abstract void submit();

	protected void saveData() {
		// getValue acts as the validation step; when it returns false nothing is confirmed or
		// submitted.
		if (getValue()) {
			UIHelper.showSureDialog(getActivity(), 0,
					R.string.form_submit, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							submit();
						}
					});
		}
	}

	protected String getDictCacheKey(final String keyWord) {
		return DICT_CACHE_KEY + AppContext.instance().getLoginUid() + "_"
				+ keyWord;
	}

	protected DictEntryList parseDictData(String dataString) throws Exception {
		return DictEntryList.parse(dataString);
	}

	protected void sendRequestDictData(final String keyWord) {
		showWaitDialog();
		OtherApi.getDictList(keyWord, mDictHandler);
	}

	protected void requestDictData(final int dictCatalog, final ReadView dictView, boolean isRefreshRequest) {
		mDictCatalog = dictCatalog;
		mDictViewId = dictView.getId();
		
		String keyWord = DictEntryList.getKeyWord(dictCatalog);
		String key = getDictCacheKey(keyWord);
		// Below Honeycomb the dictionary cache is never read while there is a connection.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			isRefreshRequest = true;
		}

		// Same rule as for list data: use the network when connected and the cache check fails or
		// a refresh is forced; otherwise, including offline, read the cache.
		if (TDevice.hasInternet()
				&& (!CacheManager.isReadDictDataCache(getActivity(), key) || isRefreshRequest)) {
			sendRequestDictData(keyWord);
		} else {
			readDictCacheData(key);
		}
	}

	private void readDictCacheData(String cacheKey) {
		// Only one dictionary cache read runs at a time; onDestroy cancels the last one too.
		cancelDictReadCache();
		mDictCacheTask = new DictCacheTask(getActivity());
		mDictCacheTask
				.setLoadDataSuccessListener(new ReadCacheTask.OnLoadDataSuccessListener<DictEntryList>() {

					@Override
					public void executeOnLoadDataSuccess(DictEntryList entity) {
						executeOnLoadDictDataSuccess(entity);
					}

				});
		mDictCacheTask
				.setLoadDataErrorListener(new ReadCacheTask.OnLoadDataErrorListener() {

					@Override
					public void executeOnLoadDataError(String error) {
						executeOnLoadDictDataError(error);
					}
				});
		mDictCacheTask.execute(cacheKey);
	}

	private void cancelDictReadCache() {
		if (mDictCacheTask != null) {
			mDictCacheTask.cancel(true);
			mDictCacheTask = null;
		}
	}

	protected void saveDictCache(DictEntryList entity) {
		// The key uses the list's own keyword, not mDictCatalog, so a late response is stored
		// under its own catalog.
		new SaveCacheTask(getActivity(), entity,
				getDictCacheKey(entity.getKeyWord())).execute();
	}

	protected void executeOnLoadDictDataSuccess(DictEntryList dictEntryList) {
		hideWaitDialog();
		// A result for an older catalog request is dropped after the wait dialog is hidden. For
		// example, a response for catalog A that arrives after the user tapped a field for catalog
		// B is not shown.
		if (dictEntryList.getKeyWord().equals(DictEntryList.getKeyWord(mDictCatalog))) {
			try {
				ReadView readView = (ReadView) getView().findViewById(mDictViewId);
				UIHelper.showSelectDialog(getActivity(), readView, dictEntryList);
			} catch (Exception e) {

			}
		}
	}

	protected void executeOnLoadDictDataError(String error) {
		hideWaitDialog();
		// When StringUtils.isNotEmpty rejects the text, the generic load-error string is shown
		// instead.
		if (StringUtils.isNotEmpty(error)) {
			AppContext.showToastShort(error);
		} else {
			AppContext.showToastShort(R.string.error_view_load_error);
		}
	}

	private class DictCacheTask extends ReadCacheTask<DictEntryList> {
		public DictCacheTask(Context context) {
			super(context);
		}
	}

}
