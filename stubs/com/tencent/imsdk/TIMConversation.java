// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** A conversation with a group (peer = group id). */
public class TIMConversation {
	private final TIMConversationType type;
	private final String peer;

	TIMConversation(TIMConversationType type, String peer) {
		this.type = type;
		this.peer = peer;
	}

	public TIMConversationType getType() {
		return type;
	}

	public String getPeer() {
		return peer;
	}

	/** Stores the message in the group as sent by the logged-in account; the sender's own listeners are not called. */
	public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
		int code = IMStore.sendGroupMessage(this, msg);
		if (code != 0) {
			cb.onError(code, IMStore.describe(code));
			return;
		}
		cb.onSuccess(msg);
	}
}
