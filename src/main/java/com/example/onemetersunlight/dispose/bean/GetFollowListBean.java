/*
 * Gson maps the list array to follow-up entries, each with a picture, text content and an ftime
 * string that the caller converts.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取工作跟进列表
 * */
public class GetFollowListBean extends BaseParserBean {

	private List<GetFollowList> list;

	public List<GetFollowList> getList() {
		return list;
	}

	// ftime 为秒级时间戳
	public static class GetFollowList {
		private String pic;
		private String content;
		private String ftime;

		public String getPic() {
			return pic;
		}

		public String getContent() {
			return content;
		}

		public String getFtime() {
			return ftime;
		}
	}
}
