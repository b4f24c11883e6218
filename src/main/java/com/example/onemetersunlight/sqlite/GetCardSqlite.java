/*
 * Immutable value for one row of the card table, built once through its constructor and read
 * through getters.
 */
package com.example.onemetersunlight.sqlite;

/**
 * 本地名片库的一行。构造参数顺序：_id, wid, pic, name, …（pic 在 name 之前，与调用处一致）
 */
public class GetCardSqlite {

	/**
	 * The local _id, held as a string.
	 */
	private String id;
	private String wid;
	private String pic;
	private String name;
	private String tel;
	private String jobtitle;
	private String com;
	private String num;
	private String pubtitle;
	private String ispublic;
	private String isexchange;
	private String goodsnum;

	/**
	 * Arguments follow the table's column order except that pic comes before name, while the table
	 * puts name first; swapping them at a call site mixes up photo and name without any error.
	 */
	public GetCardSqlite(String id, String wid, String pic, String name, String tel, String jobtitle, String com,
			String num, String pubtitle, String ispublic, String isexchange, String goodsnum) {
		this.id = id;
		this.wid = wid;
		this.pic = pic;
		this.name = name;
		this.tel = tel;
		this.jobtitle = jobtitle;
		this.com = com;
		this.num = num;
		this.pubtitle = pubtitle;
		this.ispublic = ispublic;
		this.isexchange = isexchange;
		this.goodsnum = goodsnum;
	}

	public String getWid() {
		return wid;
	}

	public String getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getJobtitle() {
		return jobtitle;
	}

	public String getCom() {
		return com;
	}

	public String getNum() {
		return num;
	}

	public String getIspublic() {
		return ispublic;
	}

	public String getIsexchange() {
		return isexchange;
	}

	public String getGoodsnum() {
		return goodsnum;
	}
}
