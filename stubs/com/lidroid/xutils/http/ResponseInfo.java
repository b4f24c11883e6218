// Stand-in for xUtils 2's ResponseInfo: what RequestCallBack.onSuccess receives; the app reads only
// the result (the response body).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
