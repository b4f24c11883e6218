/*
 * Parses a card detail response. Gson fills a single info object whose fields mirror the JSON
 * keys, plus a condhistory list of per-condition counts. Every value arrives as a String,
 * including flags and counts such as ispublic, num and goodsnum, so callers compare or parse them
 * as text.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取名片详情
 * */
public class GetCardInfoBean extends BaseParserBean {

	private Info info;

	public Info getInfo() {
		return info;
	}

	/**
	 * Gson binds by field name, so each name must match its JSON key exactly; a renamed field is
	 * silently left null.
	 */
	public static class Info {
		private String name;
		private String jobtitle;
		private String com;
		private String tel;
		private String phone;
		private String email;
		private String address;
		private String qq;
		private String weixin;
		private String www;
		private String pic;
		private String pubcond;
		private String pubtitle;
		private String ispublic;
		private String remark;
		private String cuid;
		private String num;
		private String goodsnum;
		/**
		 * Null when the response omits condhistory, so callers must check it before iterating.
		 */
		private List<Condhistoryinfo> condhistory;

		public String getName() {
			return name;
		}

		public String getJobtitle() {
			return jobtitle;
		}

		public String getCom() {
			return com;
		}

		public String getTel() {
			return tel;
		}

		public String getPhone() {
			return phone;
		}

		public String getEmail() {
			return email;
		}

		public String getAddress() {
			return address;
		}

		public String getQq() {
			return qq;
		}

		public String getWeixin() {
			return weixin;
		}

		public String getWww() {
			return www;
		}

		public String getPic() {
			return pic;
		}

		public String getPubcond() {
			return pubcond;
		}

		public String getPubtitle() {
			return pubtitle;
		}

		public String getIspublic() {
			return ispublic;
		}

		public String getRemark() {
			return remark;
		}

		public String getCuid() {
			return cuid;
		}

		public String getNum() {
			return num;
		}

		public String getGoodsnum() {
			return goodsnum;
		}

		public List<Condhistoryinfo> getCondhistory() {
			return condhistory;
		}
	}

	// pubcond 为 "1"-"6" 的交换条件, num 为次数
	public static class Condhistoryinfo {
		private String pubcond;
		private String num;

		public String getPubcond() {
			return pubcond;
		}

		public String getNum() {
			return num;
		}
	}
}
