// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Login, conversations and message listeners of this process. */
public class TIMManager {
	private static final TIMManager instance = new TIMManager();

	private final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
	private TIMOfflinePushToken offlinePushToken;

	public static TIMManager getInstance() {
		return instance;
	}

	/** Logs in as identifier; the account is created on first login. The signature is not checked here. */
	public void login(String identifier, String userSig, TIMCallBack cb) {
		IMStore.login(identifier);
		cb.onSuccess();
	}

	public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
		offlinePushToken = token;
		if (cb != null) {
			cb.onSuccess();
		}
	}

	public TIMConversation getConversation(TIMConversationType type, String peer) {
		return new TIMConversation(type, peer);
	}

	public synchronized void addMessageListener(TIMMessageListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeMessageListener(TIMMessageListener listener) {
		listeners.remove(listener);
	}

	/** Hands new messages to every registered listener (a copy of the list, so a listener may remove itself). */
	void dispatch(List<TIMMessage> msgs) {
		List<TIMMessageListener> copy;
		synchronized (this) {
			copy = new ArrayList<TIMMessageListener>(listeners);
		}
		for (TIMMessageListener l : copy) {
			l.onNewMessages(msgs);
		}
	}
}
