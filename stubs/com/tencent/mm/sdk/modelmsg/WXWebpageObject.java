// Stands in for the WeChat SDK (com.tencent.mm.sdk); in-process stand-in, nothing leaves the process.
package com.tencent.mm.sdk.modelmsg;

/** A web page to share. */
public class WXWebpageObject {
	public String webpageUrl;
}
