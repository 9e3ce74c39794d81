/*
 * Adapts the byte-level callbacks of AsyncHttpResponseHandler to string callbacks that also
 * receive the extra arguments given at construction, so one handler class can serve several
 * operations. Both callbacks are delivered through the Looper passed to the constructor.
 */
package com.elvatra.cst.app.api;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 带参数的应答处理：在给定的 Looper 上运行，把构造时的参数交给 onSuccess/onFailure
 */
public abstract class OperationResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * The varargs array from the constructor, handed back unchanged on every callback; it is empty
	 * when no arguments were given.
	 */
	private final Object[] args;

	public OperationResponseHandler(Looper looper, Object... args) {
		super(looper);
		this.args = args;
	}

	/**
	 * 应答成功；抛出的异常转为 onFailure
	 */
	public abstract void onSuccess(int code, String response, Object[] args) throws Exception;

	public abstract void onFailure(int code, String errorMessage, Object[] args);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A null body becomes an empty string. Otherwise the bytes are decoded with the
			// handler's charset.
			onSuccess(statusCode, responseBody == null ? "" : new String(responseBody, getCharset()), args);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, e.getMessage(), args);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// errorMessage is null when the failure came without a Throwable.
		onFailure(statusCode, error == null ? null : error.getMessage(), args);
	}
}
