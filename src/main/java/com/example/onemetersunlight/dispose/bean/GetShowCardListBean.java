/*
 * Parses a card list response that pairs a top-level num string with a list of card summaries
 * holding id, name, title, com and jobtitle. num is read separately, and nothing here checks it
 * against the list's size.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取展会名片列表
 * */
public class GetShowCardListBean extends BaseParserBean {

	private String num;
	private List<GetShowCardList> list;

	public String getNum() {
		return num;
	}

	public List<GetShowCardList> getList() {
		return list;
	}

	public static class GetShowCardList {
		private String id;
		private String name;
		private String title;
		private String com;
		private String jobtitle;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public String getCom() {
			return com;
		}

		public String getJobtitle() {
			return jobtitle;
		}
	}
}
