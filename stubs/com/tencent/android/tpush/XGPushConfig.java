// Stands in for the XG push SDK (com.tencent.android.tpush); in-process stand-in, no push server.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

/** Push settings and the device token, kept for the life of the process. */
public class XGPushConfig {
	static boolean debug;
	private static String token;

	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}

	/** The device token, or null before registration. */
	public static synchronized String getToken(Context context) {
		return token;
	}

	/** Makes the device token on first use (a random UUID without dashes). */
	static synchronized String makeToken() {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		return token;
	}
}
