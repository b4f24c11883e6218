// Stands in for the QQ SDK (com.tencent.tauth); in-process stand-in, nothing leaves the process:
// share requests are recorded and answered with onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/** The app's handle to QQ. */
public class Tencent {
	private static Bundle lastShareParams;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Records the share and reports it done with an empty JSON answer. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		synchronized (Tencent.class) {
			lastShareParams = params;
		}
		listener.onComplete(new JSONObject());
	}

	/** The parameters of the last share request (null if none). */
	public static synchronized Bundle getLastShareParams() {
		return lastShareParams;
	}
}
