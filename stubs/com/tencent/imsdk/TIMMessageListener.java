// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

import java.util.List;

/** Receives messages that other accounts send to the logged-in account's groups. */
public interface TIMMessageListener {
	boolean onNewMessages(List<TIMMessage> msgs);
}
