/*
 * Writes one serializable value to the cache under a key by calling CacheManager.saveObject on an
 * AsyncTask background thread; the value and key are fixed at construction, and nothing is saved
 * until the task is executed.
 */
package com.elvatra.cst.app.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Saves an object to the cache in the background under the given key.
 */
public class SaveCacheTask extends AsyncTask<Void, Void, Void> {

    /**
     * Held weakly so a queued task does not keep the Context alive; if the Context has been
     * collected, doInBackground returns without saving and without any error.
     */
    private final WeakReference<Context> mContext;
    private final Serializable seri;
    private final String key;

    public SaveCacheTask(Context context, Serializable seri, String key) {
        mContext = new WeakReference<>(context);
        this.seri = seri;
        this.key = key;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = mContext.get();
        if (context != null) {
            CacheManager.saveObject(context, seri, key);
        }
        return null;
    }
}
