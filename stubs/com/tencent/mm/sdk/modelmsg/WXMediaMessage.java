// Stands in for the WeChat SDK (com.tencent.mm.sdk); in-process stand-in, nothing leaves the process.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** A message to share: the shared web page with a title, description and thumbnail. */
public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumbImage;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
		this.thumbImage = thumb;
	}
}
