// Stands in for the XG push SDK's internal service message manager (com.tencent.android.tpush.service.c.a),
// whose two accessors the copied SDK file g.java (same package, in src/main/java) calls; in-process stand-in:
// with no push server, a report is only logged.
package com.tencent.android.tpush.service.c;

import android.content.Context;

/** Service message manager: sends reports (here: logs them). */
public class a {
	private static final String TAG = "SrvMessageManager";

	private void reportMessages(Context context, Object messages) {
		com.tencent.android.tpush.a.a.h(TAG, "report messages: " + messages);
	}

	private void reportTime(Context context, long time) {
		com.tencent.android.tpush.a.a.h(TAG, "report time: " + time);
	}

	static void access$1200(a manager, Context context, Object messages) {
		manager.reportMessages(context, messages);
	}

	static void access$2000(a manager, Context context, long time) {
		manager.reportTime(context, time);
	}
}
