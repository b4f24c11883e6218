// Stands in for the Tencent IM SDK (com.tencent.imsdk.ext.group); in-process stand-in, data kept in memory
// (see com.tencent.imsdk.IMStore).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

/** The logged-in account's own settings in a group. */
public class TIMGroupSelfInfo {
	private final TIMGroupReceiveMessageOpt recvOpt;

	TIMGroupSelfInfo(TIMGroupReceiveMessageOpt recvOpt) {
		this.recvOpt = recvOpt;
	}

	public TIMGroupReceiveMessageOpt getRecvOpt() {
		return recvOpt;
	}
}
