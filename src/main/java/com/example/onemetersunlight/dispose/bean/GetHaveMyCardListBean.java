/*
 * Holds a list of card entries, each a GetHaveMyCardList of seven string fields with plain getters
 * and setters. The picture is kept in headpic rather than the pic name used by the other card
 * beans. The list stays null until the one-argument constructor or setList supplies it.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 是否有我的名片
 * ====导入我的名片====
 * */
public class GetHaveMyCardListBean extends BaseParserBean{

	private List<GetHaveMyCardList> list;
	
	public GetHaveMyCardListBean(){}
	
	public GetHaveMyCardListBean(List<GetHaveMyCardList> list) {
		super();
		this.list = list;
	}

	public List<GetHaveMyCardList> getList() {
		return list;
	}

	public void setList(List<GetHaveMyCardList> list) {
		this.list = list;
	}


	/**
	 * Non-static inner class, so an instance can only be created with an enclosing
	 * GetHaveMyCardListBean, as bean.new GetHaveMyCardList().
	 */
	public class GetHaveMyCardList{
		private String id;
		private String name;
		private String tel;
		private String headpic;
		private String jobtitle;
		private String com;
		private String num;
		
		public GetHaveMyCardList() {
		}

		/**
		 * Assigns every field, so unlike the card constructors in the other beans no field is left
		 * unset.
		 */
		public GetHaveMyCardList(String id, String name, String tel,
				String headpic, String jobtitle, String com, String num) {
			super();
			this.id = id;
			this.name = name;
			this.tel = tel;
			this.headpic = headpic;
			this.jobtitle = jobtitle;
			this.com = com;
			this.num = num;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getHeadpic() {
			return headpic;
		}

		public void setHeadpic(String headpic) {
			this.headpic = headpic;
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
	}
}
