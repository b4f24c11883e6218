// Stands in for the XG push SDK's internal logger (com.tencent.android.tpush.a.a), called by the copied SDK
// file src/main/java/com/tencent/android/tpush/service/c/g.java; in-process stand-in.
package com.tencent.android.tpush.a;

import android.util.Log;

/** Logger. */
public class a {
	/** Logs an informational message under tag. */
	public static void h(String tag, String msg) {
		Log.i(tag, msg);
	}
}
