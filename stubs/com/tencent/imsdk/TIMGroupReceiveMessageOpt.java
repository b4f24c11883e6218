// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** How a member receives a group's messages. */
public enum TIMGroupReceiveMessageOpt {
	ReceiveAndNotify, ReceiveNotNotify
}
