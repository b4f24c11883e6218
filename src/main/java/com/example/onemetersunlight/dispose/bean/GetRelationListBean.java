/*
 * Holds a list of related-person card entries, each a GetRelationList with six string fields and a
 * getter and setter for each. The identifying field here is uid1, not id or uid as in the other
 * card beans, so code that copies between these types must map it by that name.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取关联人名片列表
 * */

public class GetRelationListBean extends BaseParserBean {

	private List<GetRelationList> list;
	
	public GetRelationListBean(){}
	
	public GetRelationListBean(List<GetRelationList> list) {
		super();
		this.list = list;
	}

	public List<GetRelationList> getList() {
		return list;
	}

	public void setList(List<GetRelationList> list) {
		this.list = list;
	}
	
	/**
	 * Non-static inner class: each instance needs an enclosing GetRelationListBean. goodsnum is a
	 * string that callers must parse before any counting.
	 */
	public class GetRelationList{
		private String uid1;
		private String com;
		private String jobtitle;
		private String name;
		private String tel;
		private String goodsnum;
		
		public GetRelationList(){}
		
		public GetRelationList(String uid1, String com, String jobtitle,
				String name, String tel, String goodsnum) {
			super();
			this.uid1 = uid1;
			this.com = com;
			this.jobtitle = jobtitle;
			this.name = name;
			this.tel = tel;
			this.goodsnum = goodsnum;
		}

		public String getUid1() {
			return uid1;
		}

		public void setUid1(String uid1) {
			this.uid1 = uid1;
		}

		public String getCom() {
			return com;
		}

		public void setCom(String com) {
			this.com = com;
		}

		public String getJobtitle() {
			return jobtitle;
		}

		public void setJobtitle(String jobtitle) {
			this.jobtitle = jobtitle;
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

		public String getGoodsnum() {
			return goodsnum;
		}

		public void setGoodsnum(String goodsnum) {
			this.goodsnum = goodsnum;
		}
		
		
	}
}
