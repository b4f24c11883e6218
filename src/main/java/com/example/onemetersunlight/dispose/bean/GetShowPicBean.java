/*
 * Gson reads the pics array into GetShowPic wrappers, each holding one picture string; the list is
 * null if pics is absent.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取展会图片
 * */
public class GetShowPicBean extends BaseParserBean {

	private List<GetShowPic> pics;

	public List<GetShowPic> getPics() {
		return pics;
	}

	public static class GetShowPic {
		private String pic;

		public String getPic() {
			return pic;
		}
	}
}
