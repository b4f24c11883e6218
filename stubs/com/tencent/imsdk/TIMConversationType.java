// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** Kind of conversation; the app only uses group conversations. */
public enum TIMConversationType {
	Group
}
