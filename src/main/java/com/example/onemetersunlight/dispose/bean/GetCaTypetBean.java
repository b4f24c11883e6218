/*
 * Gson maps the response's list array to GetCatType entries, each holding id, title and num
 * strings; list stays null when the field is absent.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取商品分类（货仓）
 * */
public class GetCaTypetBean extends BaseParserBean {

	private List<GetCatType> list;

	public List<GetCatType> getList() {
		return list;
	}

	public static class GetCatType {
		private String id;
		private String title;
		private String num;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getNum() {
			return num;
		}
	}
}
