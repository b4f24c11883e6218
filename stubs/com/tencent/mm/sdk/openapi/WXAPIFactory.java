// Stands in for the WeChat SDK (com.tencent.mm.sdk); in-process stand-in, nothing leaves the process:
// share requests are accepted and recorded; a pay request is answered "cancelled" (errCode -2) unless a
// test switched the answer with setPayErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/** Makes IWXAPI handles. */
public class WXAPIFactory {
	private static BaseReq lastReq;
	private static int payErrCode = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(appId);
	}

	/** The last request any handle sent (null if none). */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}

	/** For tests only: the errCode later pay requests are answered with (0 = paid; -2 at start). */
	public static synchronized void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	private static class Api implements IWXAPI {
		private String appId;
		/** The handler given to handleIntent; it gets the answers to this handle's pay requests. */
		private IWXAPIEventHandler handler;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		/** No intent carries a WeChat answer here, so this only keeps the handler and returns false. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			this.handler = handler;
			return false;
		}

		@Override
		public boolean openWXApp() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			PayResp resp = null;
			synchronized (WXAPIFactory.class) {
				lastReq = req;
				if (req instanceof PayReq) {
					resp = new PayResp();
					resp.errCode = payErrCode;
					resp.errStr = payErrCode == 0 ? "" : "not paid";
				}
			}
			if (resp != null && handler != null) {
				handler.onResp(resp);
			}
			return true;
		}
	}
}
