// Stands in for the WeChat SDK (com.tencent.mm.sdk); in-process stand-in, nothing leaves the process.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat; transaction tags it. */
public abstract class BaseReq {
	public String transaction;
}
