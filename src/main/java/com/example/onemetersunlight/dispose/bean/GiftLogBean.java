/*
 * Gson maps the list array to gift records, each with a type, a gift title, a name and an addtime,
 * all kept as strings for the caller to format.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取礼物记录
 * */
public class GiftLogBean extends BaseParserBean {

	private List<GiftLog> list;

	public List<GiftLog> getList() {
		return list;
	}

	// type: "1" 送出, "2" 收到
	public static class GiftLog {
		private String type;
		private String title;
		private String name;
		private String addtime;

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getName() {
			return name;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
