/*
 * Mutable row model filled through setters with display strings, plus an int drawable resource id
 * for img. Nothing here parses or checks the values, so price and num are shown exactly as set.
 */
package com.example.onemetersunlight.dispose.bean;

/**
 * 礼品列表的一项（由交换条件和已有礼物拼出来，不是服务器直接返回的）
 * */
public class GetGifListe {

	private String id;
	private String title;
	private String price;//元
	private String num;//存货数量
	private int img;//图片资源 id

	public GetGifListe(){}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}
}
