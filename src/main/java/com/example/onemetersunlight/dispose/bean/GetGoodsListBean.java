/*
 * Gson maps the list array to goods summaries, each an id, picture, title and price string; the
 * price stays raw text until a caller formats it.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取商品列表
 * */
public class GetGoodsListBean extends BaseParserBean {

	private List<GetGoodsList> list;

	public List<GetGoodsList> getList() {
		return list;
	}

	// price 以分为单位
	public static class GetGoodsList {
		private String id;
		private String pic;
		private String title;
		private String price;

		public String getId() {
			return id;
		}

		public String getPic() {
			return pic;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}
	}
}
