// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** An image part of a message: the local path of the image file. */
public class TIMImageElem extends TIMElem {
	private String path = "";

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Image;
	}
}
