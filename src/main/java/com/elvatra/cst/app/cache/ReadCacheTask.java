/*
 * Background task that reads a cached object through CacheManager.readObject, taking the file name
 * as the first execute argument. On the main thread it then calls the success listener with the
 * object, or the error listener with null, and always calls the finish listener last. The Context
 * is held weakly, so a pending task does not keep it alive; if it has been collected, the read is
 * skipped and reported as an error. Listeners that are not set are skipped.
 */
package com.elvatra.cst.app.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.elvatra.cst.app.model.Base;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public abstract class ReadCacheTask<Result extends Base> extends
        AsyncTask<String, Void, Result> {

    private WeakReference<Context> mContext;

    public ReadCacheTask(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    protected Result doInBackground(String... params) {
        // Only params[0] is used as the cache file name.
        if (mContext.get() != null) {
            Serializable seri = CacheManager.readObject(mContext.get(),
                    params[0]);
            if (seri == null) {
                return null;
            } else {
                return (Result) seri;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result entity) {
        super.onPostExecute(entity);
        if (entity != null) {
            if (loadDataSuccessListener != null) {
                loadDataSuccessListener.executeOnLoadDataSuccess(entity);
            }
        } else {
            if (loadDataErrorListener != null) {
                // The error message is null, so a receiver such as BaseRecycleViewFragment has to
                // pick its own text.
                loadDataErrorListener.executeOnLoadDataError(null);
            }
        }
        // The finish callback runs after either outcome, which lets a receiver reset its loading
        // state.
        if (loadFinishListener != null) {
            loadFinishListener.executeOnLoadFinish();
        }
    }

    private OnLoadDataSuccessListener<Result> loadDataSuccessListener;
    private OnLoadDataErrorListener loadDataErrorListener;
    private OnLoadFinishListener loadFinishListener;

    public void setLoadDataSuccessListener(
            OnLoadDataSuccessListener<Result> loadDataSuccessListener) {
        this.loadDataSuccessListener = loadDataSuccessListener;
    }

    public void setLoadDataErrorListener(
            OnLoadDataErrorListener loadDataErrorListener) {
        this.loadDataErrorListener = loadDataErrorListener;
    }

    public void setLoadFinishListener(OnLoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    public interface OnLoadDataSuccessListener<Result extends Base> {
        void executeOnLoadDataSuccess(Result data);
    }

    public interface OnLoadDataErrorListener {
        void executeOnLoadDataError(String error);
    }

    public interface OnLoadFinishListener {
        void executeOnLoadFinish();
    }
}
