// Stands in for the QQ SDK (com.tencent.tauth); in-process stand-in, nothing leaves the process.
package com.tencent.tauth;

/** Result of a QQ request. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
