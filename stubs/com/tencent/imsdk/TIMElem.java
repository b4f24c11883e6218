// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** One part of a message (text or image). */
public abstract class TIMElem {
	public abstract TIMElemType getType();
}
