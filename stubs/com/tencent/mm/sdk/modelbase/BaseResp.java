// Stands in for the WeChat SDK (com.tencent.mm.sdk); in-process stand-in, nothing leaves the process.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 = done, -1 = failed, -2 = cancelled by the user. */
public abstract class BaseResp {
	public int errCode;
	public String errStr;

	/** The kind of request answered (5 = pay). */
	public abstract int getType();
}
