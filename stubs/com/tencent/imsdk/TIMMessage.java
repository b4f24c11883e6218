// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements, and once sent, its sender, time (seconds) and conversation. */
public class TIMMessage {
	private final List<TIMElem> elems = new ArrayList<TIMElem>();
	String sender;
	long timestamp;
	TIMConversation conversation;
	TIMMessageStatus status = TIMMessageStatus.Sending;

	/** Adds an element; returns 0 when added. */
	public int addElement(TIMElem elem) {
		elems.add(elem);
		return 0;
	}

	public int getElementCount() {
		return elems.size();
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	public TIMMessageStatus status() {
		return status;
	}

	/** True when the logged-in account sent this message. */
	public boolean isSelf() {
		return sender != null && sender.equals(IMStore.getSelf());
	}

	/** Send time in seconds since 1970. */
	public long timestamp() {
		return timestamp;
	}

	public TIMConversation getConversation() {
		return conversation;
	}

	public String getSender() {
		return sender;
	}

	/** The sender's profile, or null when the account is unknown. */
	public TIMUserProfile getSenderProfile() {
		return IMStore.getProfile(sender);
	}

	/** The sender as a member of the message's group, or null when not a member. */
	public TIMGroupMemberInfo getSenderGroupMemberProfile() {
		if (conversation == null) {
			return null;
		}
		return IMStore.getMember(conversation.getPeer(), sender);
	}
}
