// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** Kind of a message element. */
public enum TIMElemType {
	Text, Image
}
