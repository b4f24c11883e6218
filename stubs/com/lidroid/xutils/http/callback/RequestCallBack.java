// Stand-in for xUtils 2's RequestCallBack: the callbacks of HttpUtils.send, all run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	// Before the request is sent.
	public void onStart() {
	}

	// Transfer progress; this stand-in does not report progress.
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
