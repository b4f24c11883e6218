/*
 * Pairs a file path with a bitmap. The two are set independently, so nothing keeps the bitmap in
 * step with the path.
 */
package com.example.onemetersunlight.dispose.bean;

import android.graphics.Bitmap;

/**
 * 一张图片：本地文件路径和解码后的位图
 */
public class Image {

	private String path;
	private Bitmap bitmap;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
