// Stands in for the XG push SDK (com.tencent.android.tpush); in-process stand-in, no push server.
package com.tencent.android.tpush;

/** Result of a push operation. */
public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
