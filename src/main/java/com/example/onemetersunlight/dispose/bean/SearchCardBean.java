/*
 * Holds a list of SearchCard entries, which carry the same eleven string fields as
 * GetCardListBean's entries minus know and goodsnum. All access goes through getters and setters;
 * the list is private and null until the one-argument constructor or setList sets it.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 首页显示名片
 * ====搜索名片======
 * */
public class SearchCardBean extends BaseParserBean{

	private List<SearchCard> list;

	public SearchCardBean(){}
	
	public SearchCardBean(List<SearchCard> list) {
		super();
		this.list = list;
	}

	public List<SearchCard> getList() {
		return list;
	}

	public void setList(List<SearchCard> list) {
		this.list = list;
	}



	/**
	 * Unlike GetCardList, this class is not static, so it must be created through an enclosing
	 * bean, as bean.new SearchCard(). The two entry types cannot be used in place of each other.
	 */
	public class SearchCard{
		private String uid;
		private String id;
		private String pic;
		private String name;
		private String tel;
		private String jobtitle;
		private String com;
		private String num;
		private String pubtitle;
		/**
		 * ispublic and isexchange are kept as strings, so tests on them compare text rather than
		 * booleans.
		 */
		private String ispublic;	
		private String isexchange;
		
		public SearchCard(){}
		
		/**
		 * Fills ten fields; uid is left null and must be set with setUid.
		 */
		public SearchCard(String id, String pic, String name, String tel,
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
		
		
		
	}
}
