/*
 * Gson maps the list array to conditions, each with an id, title and price kept as strings, so
 * callers parse the price themselves.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取交换条件列表
 * */
public class GetCardCondBean extends BaseParserBean {

	private List<GetCardCond> list;

	public List<GetCardCond> getList() {
		return list;
	}

	// price 以分为单位
	public static class GetCardCond {
		private String id;
		private String title;
		private String price;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}
	}
}
