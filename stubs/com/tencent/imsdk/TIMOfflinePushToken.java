// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** A vendor push token (business id + token) for offline notifications. */
public class TIMOfflinePushToken {
	private final long busiId;
	private final String token;

	public TIMOfflinePushToken(long busiId, String token) {
		this.busiId = busiId;
		this.token = token;
	}

	public long getBusiId() {
		return busiId;
	}

	public String getToken() {
		return token;
	}
}
