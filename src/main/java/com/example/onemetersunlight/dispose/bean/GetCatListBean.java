/*
 * Parses a two-level category response. Each GetCatList is a named group whose cats list holds
 * CatsInfo entries with an id and name, and Gson fills both levels by field name.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取展会分类列表
 * */
public class GetCatListBean extends BaseParserBean {

	private List<GetCatList> list;

	public List<GetCatList> getList() {
		return list;
	}

	public static class GetCatList {
		private String name;
		private List<CatsInfo> cats;

		public String getName() {
			return name;
		}

		public List<CatsInfo> getCats() {
			return cats;
		}
	}

	public static class CatsInfo {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
