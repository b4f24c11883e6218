/*
 * Parses the push message response: a num string plus a list of messages, each with an id, page,
 * display content, addtime and a nested argument object. ArgumentInfor exposes id, goodsid and
 * type as public fields that Gson fills by name, and argument is null when a message has none.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取待办事项（推送消息）
 * */
public class GeuUserPushBean extends BaseParserBean {

	private String num;
	private List<GeuUserPush> list;

	public String getNum() {
		return num;
	}

	public List<GeuUserPush> getList() {
		return list;
	}

	// page: "1" 名片, "2" 商品, "3" 只标记已读; content/addtime 用于列表显示
	public static class GeuUserPush {
		private String id;
		private String page;
		private String content;
		private String addtime;
		private ArgumentInfor argument;

		public String getId() {
			return id;
		}

		public String getPage() {
			return page;
		}

		public String getContent() {
			return content;
		}

		public String getAddtime() {
			return addtime;
		}

		public ArgumentInfor getArgument() {
			return argument;
		}
	}

	// 调用者直接读取字段
	public static class ArgumentInfor {
		public String id;
		public String goodsid;
		public String type;
	}
}
