/*
 * A plain holder for one card in the contact list: name, id, picture, phone and further string
 * fields, plus the sortLetters key that PinyinComparator and SortAdapter order and group by. Every
 * field is a String with a getter and a setter and no checks, so each one stays null until it is
 * set.
 */
package com.example.onemetersunlight.util.sort;

/**
 * 通讯录列表的一项（名片），sortLetters 为拼音首字母 A-Z 或 #
 */
public class SortModel {

	private String name;
	private String id;
	private String pic;
	private String tel;
	private String com;
	private String num;
	private String jobtitle;
	private String goodsnum;
	private String isexchange;
	/**
	 * SortAdapter reads charAt(0) of this value, so it has to be set and non-empty before the item
	 * reaches that adapter.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getJobtitle() {
		return jobtitle;
	}

	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

	public String getIsexchange() {
		return isexchange;
	}

	public void setIsexchange(String isexchange) {
		this.isexchange = isexchange;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
