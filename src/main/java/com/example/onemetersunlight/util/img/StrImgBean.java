/*
 * Pairs a text label with an int icon; both are set together through setbean and read back through
 * the getters.
 */
package com.example.onemetersunlight.util.img;

/**
 * 分享格子的一项：文字和图标
 */
public class StrImgBean {

	private String str;
	private int img;

	public void setbean(String str, int img) {
		this.str = str;
		this.img = img;
	}

	public String getStr() {
		return str;
	}

	public int getImg() {
		return img;
	}
}
