/*
 * Parses a goods detail response into one info object: title, intro, number, price and addtime
 * strings, and a pics list in which each Pics wraps a single picture string. Gson leaves pics null
 * when the response has no such array.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取商品详情
 * */
public class GetGoodsInfoBean extends BaseParserBean {

	private Info info;

	public Info getInfo() {
		return info;
	}

	// price 以分为单位，"0" 为面议
	public static class Info {
		private String title;
		private String intro;
		private String number;
		private String price;
		private String addtime;
		private List<Pics> pics;

		public String getTitle() {
			return title;
		}

		public String getIntro() {
			return intro;
		}

		public String getNumber() {
			return number;
		}

		public String getPrice() {
			return price;
		}

		public String getAddtime() {
			return addtime;
		}

		public List<Pics> getPics() {
			return pics;
		}
	}

	public static class Pics {
		private String pic;

		public String getPic() {
			return pic;
		}
	}
}
