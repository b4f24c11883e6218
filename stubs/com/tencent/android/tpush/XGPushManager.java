// Stands in for the XG push SDK (com.tencent.android.tpush); in-process stand-in, no push server.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/** Registers the device for push; registration always succeeds and answers with the device token. */
public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.makeToken();
		if (XGPushConfig.debug) {
			Log.d("XGPush", "registered, token " + token);
		}
		callback.onSuccess(token, 0);
	}
}
