// Stands in for the QQ SDK (com.tencent.connect.share); in-process stand-in, nothing leaves the process.
package com.tencent.connect.share;

/** Keys and values of a QQ share request's parameters. */
public class QQShare {
	public static final String SHARE_TO_QQ_KEY_TYPE = "type";
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_TARGET_URL = "target_url";
	public static final String SHARE_TO_QQ_IMAGE_URL = "image_url";
	public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "image_local_url";
	public static final String SHARE_TO_QQ_APP_NAME = "app_name";
	public static final String SHARE_TO_QQ_EXT_INT = "ext_int";

	/** Share types: a web page with text, or a local image. */
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final int SHARE_TO_QQ_TYPE_IMAGE = 2;

	/** Flag for SHARE_TO_QQ_EXT_INT: hide the Qzone entry. */
	public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 1;
}
