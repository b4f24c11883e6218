// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** State of a message: Sending until sent, then SendSucc. Nothing deletes messages here. */
public enum TIMMessageStatus {
	Sending, SendSucc, HasDeleted
}
