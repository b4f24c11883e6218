/*
 * Parses the city response into two independent lists: hots, a flat list of HotsInfo, and list,
 * whose provinces each hold CitysInfo cities. Only HotsInfo has setters, so it is the one type
 * that code can build by hand as well as receive from Gson.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取城市列表（热门城市 + 按省份分组的城市）
 * */
public class GetCityListBean extends BaseParserBean {

	private List<HotsInfo> hots;
	private List<GetCityList> list;

	public List<HotsInfo> getHots() {
		return hots;
	}

	public List<GetCityList> getList() {
		return list;
	}

	// 热门城市，也在代码里直接 new 出来（"全部地区"）
	public static class HotsInfo {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	// 省份
	public static class GetCityList {
		private String name;
		private List<CitysInfo> citys;

		public String getName() {
			return name;
		}

		public List<CitysInfo> getCitys() {
			return citys;
		}
	}

	/**
	 * Same id and name shape as HotsInfo, but read-only, so instances come only from parsing.
	 */
	public static class CitysInfo {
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
