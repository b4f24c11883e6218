/*
 * Parses a show detail response into one info object. Most fields are private with getters, while
 * content, scope, cost1, attend and fitment are public. Gson fills both kinds alike because it
 * binds by field name regardless of access.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取展会详情
 * */
public class GetShowInfoBean extends BaseParserBean {

	private Info info;

	public Info getInfo() {
		return info;
	}

	// content, scope, cost1, attend, fitment 由调用者直接读取
	public static class Info {
		private String title;
		private String num;
		/**
		 * The start and end times stay raw strings like every other field, so any formatting is
		 * left to the reader.
		 */
		private String startime;
		private String endtime;
		private String address;
		private String catname;
		private String cityname;
		private String com;
		private String acreage;
		private String period;
		private String cost;
		private String dialogid;
		public String content;
		public String scope;
		public String cost1;
		public String attend;
		public String fitment;

		public String getTitle() {
			return title;
		}

		public String getNum() {
			return num;
		}

		public String getStartime() {
			return startime;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getAddress() {
			return address;
		}

		public String getCatname() {
			return catname;
		}

		public String getCityname() {
			return cityname;
		}

		public String getCom() {
			return com;
		}

		public String getAcreage() {
			return acreage;
		}

		public String getPeriod() {
			return period;
		}

		public String getCost() {
			return cost;
		}

		public String getDialogid() {
			return dialogid;
		}
	}
}
