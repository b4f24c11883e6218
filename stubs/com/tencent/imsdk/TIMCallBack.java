// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** Result of an IM call that returns no value. */
public interface TIMCallBack {
	void onError(int code, String desc);

	void onSuccess();
}
