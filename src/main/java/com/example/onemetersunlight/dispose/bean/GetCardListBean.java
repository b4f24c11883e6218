/*
 * Holds a list of card entries, each a static nested GetCardList whose fields are all strings with
 * getters and setters. The list is public as well as reachable through getList and setList, so
 * callers can read or replace it either way. It stays null until the one-argument constructor,
 * setList or a direct assignment gives it a value.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取名片列表
 * */
public class GetCardListBean extends BaseParserBean {

	/**
	 * Public field: setList and direct writes replace the same reference, and the no-argument
	 * constructor leaves it null.
	 */
	public List<GetCardList> list;
	
	public GetCardListBean(){}
	
	public GetCardListBean(List<GetCardList> list) {
		super();
		this.list = list;
	}

	public List<GetCardList> getList() {
		return list;
	}

	public void setList(List<GetCardList> list) {
		this.list = list;
	}

	
	/**
	 * Static, so new GetCardListBean.GetCardList() works without an enclosing bean. Every field is
	 * a String, including counts such as goodsnum and num, so callers must parse them before doing
	 * arithmetic.
	 */
	public static class GetCardList{
		private String goodsnum;//商品个数
		private String know;//认知点
		private String id;
		private String pic;
		private String name;
		private String tel;
		private String jobtitle;
		private String com;
		private String num;
		private String pubtitle;
		private String ispublic;	
		private String isexchange;
		private String uid;
		
		public GetCardList(){}
		
		/**
		 * Sets ten of the thirteen fields; goodsnum, know and uid stay null until their setters
		 * run.
		 */
		public GetCardList(String id, String pic, String name, String tel,
				String jobtitle, String com, String num, String pubtitle,
				String ispublic, String isexchange) {
			super();
			this.id = id;
			this.pic = pic;
			this.name = name;
			this.tel = tel;
			this.jobtitle = jobtitle;
			this.com = com;
			this.num = num;
			this.pubtitle = pubtitle;
			this.ispublic = ispublic;
			this.isexchange = isexchange;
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

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getJobtitle() {
			return jobtitle;
		}

		public void setJobtitle(String jobtitle) {
			this.jobtitle = jobtitle;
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

		public String getPubtitle() {
			return pubtitle;
		}

		public void setPubtitle(String pubtitle) {
			this.pubtitle = pubtitle;
		}

		public String getIspublic() {
			return ispublic;
		}

		public void setIspublic(String ispublic) {
			this.ispublic = ispublic;
		}

		public String getIsexchange() {
			return isexchange;
		}

		public void setIsexchange(String isexchange) {
			this.isexchange = isexchange;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getKnow() {
			return know;
		}

		public void setKnow(String know) {
			this.know = know;
		}
		
		public String getGoodsnum() {
			return goodsnum;
		}

		public void setGoodsnum(String goodsnum) {
			this.goodsnum = goodsnum;
		}
	}
}
