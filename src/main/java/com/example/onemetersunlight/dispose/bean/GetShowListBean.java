/*
 * Gson maps the list array to show summaries with id, title, address, start and end times, num and
 * dialogid, all kept as strings. Callers must convert the time fields themselves.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取展会列表
 * */
public class GetShowListBean extends BaseParserBean {

	private List<GetShowList> list;

	public List<GetShowList> getList() {
		return list;
	}

	// startime/endtime 为秒级时间戳
	public static class GetShowList {
		private String id;
		private String title;
		private String address;
		private String startime;
		private String endtime;
		private String num;
		/**
		 * dialogid appears both here and in the show detail info, so it can be read from either
		 * response.
		 */
		private String dialogid;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getAddress() {
			return address;
		}

		public String getStartime() {
			return startime;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getNum() {
			return num;
		}

		public String getDialogid() {
			return dialogid;
		}
	}
}
