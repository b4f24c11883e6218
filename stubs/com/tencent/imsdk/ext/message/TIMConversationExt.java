// Stands in for the Tencent IM SDK (com.tencent.imsdk.ext.message); in-process stand-in, data kept in memory
// (see com.tencent.imsdk.IMStore).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** Stored messages of a group conversation, and read marking. */
public class TIMConversationExt {
	private final TIMConversation conversation;

	public TIMConversationExt(TIMConversation conversation) {
		this.conversation = conversation;
	}

	/** Up to count stored messages, newest first, older than lastMsg (from the newest when lastMsg is null). */
	public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
		cb.onSuccess(IMStore.getMessages(conversation.getPeer(), count, lastMsg));
	}

	/** Up to count newest stored messages, newest first; empty when there are none. */
	public List<TIMMessage> getLastMsgs(int count) {
		return IMStore.getMessages(conversation.getPeer(), count, null);
	}

	/** Messages of others after the last one marked read. */
	public long getUnreadMessageNum() {
		return IMStore.getUnread(conversation.getPeer());
	}

	public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
		IMStore.setRead(conversation.getPeer(), msg);
		if (cb != null) {
			cb.onSuccess();
		}
	}
}
