/*
 * Wraps a parsing exception as its cause; instances come only from json, because the constructor
 * is private.
 */
package com.elvatra.cst.app;

/**
 * 应用程序异常：应答解析失败
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 7385961543105324561L;

	private AppException(Exception excp) {
		super(excp);
	}

	public static AppException json(Exception e) {
		return new AppException(e);
	}
}
