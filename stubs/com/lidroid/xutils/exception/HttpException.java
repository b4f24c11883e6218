// Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure, carrying the
// HTTP status code (0 when the request failed before a status was read).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
