// Stands in for the QQ SDK (com.tencent.tauth); in-process stand-in, nothing leaves the process.
package com.tencent.tauth;

/** An error reported by QQ. */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
