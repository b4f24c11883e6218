// Stands in for the WeChat SDK (com.tencent.mm.sdk); in-process stand-in, nothing leaves the process.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sharing a message to a WeChat chat or to Moments. */
public class SendMessageToWX {
	/** A share request; scene picks chat or Moments. */
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
