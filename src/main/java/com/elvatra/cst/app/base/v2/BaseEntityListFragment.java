/*
 * Generic list fragment that loads pages of entities from the network or from a per-query cache
 * and shows them in an adapter with an error/empty overlay. refresh and restore mark a replacing
 * load (mState 1) and call requestData, which chooses the network or the cache from connectivity
 * and the cache key. Network replies go through ListResponseHandler, and cache reads go through a
 * ReadCacheTask whose callbacks are this fragment's executeOnLoad methods. Those methods clear or
 * append adapter rows and set the overlay state, and executeOnLoadFinish returns mState to 0.
 * Subclasses supply the request, parser, adapter and cache key prefix, and may opt into a
 * broadcast receiver for list changes.
 */
package com.elvatra.cst.app.base.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.base.BaseListFragment;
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

public abstract class BaseEntityListFragment<T extends EntityList<U>, U extends Entity, V extends RecycleBaseAdapter<U>, W extends View>
        extends BaseListFragment
        implements ReadCacheTask.OnLoadDataSuccessListener<T>,
        ReadCacheTask.OnLoadDataErrorListener,
        ReadCacheTask.OnLoadFinishListener {
    protected W mListView;
    protected V mAdapter;
    protected EmptyLayout mErrorLayout;
    private ReadCacheTask<T> mCacheTask;
    private ParserTask mParserTask;
    private ListChangeReceiver mReceiver;

    /**
     * Overlay state captured in onDestroyView; -1 means none has been saved.
     */
    protected int mStoreEmptyState = -1;

    /**
     * Starts with a null cache key; requestData swaps in a handler bound to the current key just
     * before each sendRequestData call.
     */
    protected AsyncHttpResponseHandler mHandler = new ListResponseHandler(null);

    /**
     * Answers one request: requestData gives each request its own, with the cache key it was sent
     * with, so rows that arrive after the filters changed are not cached under the new key.
     */
    private class ListResponseHandler extends AsyncHttpResponseHandler {
        private final String cacheKey;

        ListResponseHandler(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            if (isAdded()) {
                // mState 1 marks a refresh or restore in flight, so the refresh hook runs only for
                // those loads.
                if (mState == 1) {
                    onRefreshNetworkSuccess();
                }
                // A parse exception falls back to cached data. A null result shows NETWORK_ERROR
                // and does not read the cache.
                try {
                    T t = parseList(new String(responseBytes));
                    if (t != null) {
                        new SaveCacheTask(getActivity(), t, cacheKey).execute();
                        executeOnLoadDataSuccess(t);
                        executeOnLoadFinish();
                    } else {
                        executeOnLoadDataError(getString(R.string.error_view_load_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    readCacheData(getCacheKey());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            if (isAdded()) {
                readCacheData(getCacheKey());
            }
        }
    }

    @Override
    protected void initViews(View view) {
        // The receiver is created once and reused if the view is recreated; it is registered with
        // the host activity and unregistered in onDestroyView.
        if (shouldRegisterListChangedReceiver() && getListChangedIntentFilter() != null) {
            if (mReceiver == null) {
                mReceiver = new ListChangeReceiver();
            }
            getActivity().registerReceiver(mReceiver, getListChangedIntentFilter());
        }

        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay shows loading and forces a network reload when online.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        // Captured before super tears the view down, while mErrorLayout still holds its current
        // state.
        mStoreEmptyState = mErrorLayout.getErrorState();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops any cache read or parse still running, so their results are not delivered after
        // the fragment is gone; a cancelled AsyncTask skips onPostExecute.
        cancelReadCacheTask();
        cancelParserTask();
        super.onDestroy();
    }

    /**
     * refresh goes to the network whenever the device is online, while restore prefers a readable
     * cache; both mark a replacing load.
     */
    protected void refresh() {
        mState = 1;
        requestData(true);
    }

    protected void restore() {
        mState = 1;
        requestData(false);
    }

    protected boolean requestDataIfViewCreated() {
        return true;
    }

    protected abstract String getCacheKeyPrefix();

    /**
     * Example: prefix "news_", uid 42, dataType 3, empty keyId, property and keyword, and zero
     * times give "news_42_3____0_0"; no separator follows the prefix, and any filter change yields
     * a different key.
     */
    protected String getCacheKey() {
        return new StringBuffer(getCacheKeyPrefix())
                .append(AppContext.instance().getLoginUid()).append("_")
                .append(dataType).append("_")
                .append(keyId).append("_")
                .append(property).append("_")
                .append(keyword).append("_")
                .append(startTime).append("_")
                .append(endTime)
                .toString();
    }

    protected void requestData(boolean refresh) {
        String key = getCacheKey();
        // The network is used only when online and either no readable cache exists or a refresh
        // was requested; offline always reads the cache. For example, restore with a cached key
        // reads the cache, and refresh while online goes to the network.
        if (TDevice.hasInternet()
                && (!CacheManager.isReadDataCache(getActivity(), key) || refresh)) {
            mHandler = new ListResponseHandler(key);
            sendRequestData();
        } else {
            readCacheData(key);
        }
    }

    private void readCacheData(String cacheKey) {
        // Cancels any earlier read so only one cache read is outstanding; this fragment receives
        // its success, error and finish callbacks.
        cancelReadCacheTask();
        mCacheTask = new CacheTask(getActivity());
        mCacheTask.setLoadDataSuccessListener(this);
        mCacheTask.setLoadDataErrorListener(this);
        mCacheTask.setLoadFinishListener(this);
        mCacheTask.execute(cacheKey);
    }

    /**
     * Binds ReadCacheTask to this fragment's list type and adds no behaviour.
     */
    private class CacheTask extends ReadCacheTask<T> {

        public CacheTask(Context context) {
            super(context);
        }
    }

    private void cancelReadCacheTask() {
        if (mCacheTask != null) {
            mCacheTask.cancel(true);
            mCacheTask = null;
        }
    }

    private void saveCache(T t) {
        // Uses the key for the filters that are current at save time.
        new SaveCacheTask(getActivity(), t, getCacheKey()).execute();
    }

    protected void onRefreshNetworkSuccess() {

    }

    @Override
    public void executeOnLoadDataSuccess(T t) {
        List<U> data = t.getList();
        // A replacing load clears the old rows first; otherwise the page is appended.
        if (mState == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(data);
        // An empty result shows NODATA only on a replacing load. An empty appended page keeps
        // HIDE_LAYOUT.
        if (data.size() == 0 && mState == 1) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    @Override
    public void executeOnLoadDataError(String error) {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void executeOnLoadFinish() {
        // Back to idle, so later successes append rather than replace.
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

    /**
     * Parses in doInBackground off the main thread. onPostExecute, on the main thread, follows the
     * same rules as ListResponseHandler: an exception reads the cache, a null result shows the
     * error, and otherwise the list is saved, shown and finished.
     */
    private class ParserTask extends AsyncTask<Void, Void, String> {

        private byte[] responseData;
        private boolean parserError;
        private T data;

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
        protected void onPostExecute(String t) {
            super.onPostExecute(t);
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

    protected abstract void sendRequestData();

    protected abstract T parseList(String content) throws Exception;

    protected abstract V getListAdapter();

    /**
     * Both hooks must be overridden, with a non-null filter, for initViews to register the
     * receiver.
     */
    protected boolean shouldRegisterListChangedReceiver() {
        return false;
    }

    protected IntentFilter getListChangedIntentFilter() {
        return null;
    }

    protected void onListChange(Context context, Intent intent) {

    }

    class ListChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are forwarded to onListChange, which does nothing unless a subclass
            // overrides it.
            onListChange(context, intent);
        }
    }

    @Override
    public void onResume() {
        // If no load is running but the overlay still shows loading, it is settled from the
        // adapter: rows hide the overlay, and no rows show NODATA.
        if (mState == 0 && mErrorLayout.isLoading()) {
            if (mAdapter.getItemCount() > 0) {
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

}
