/*
 * Gson fills the new card's id, pic and num from the response, next to the inherited result and
 * errmsg.
 */
package com.example.onemetersunlight.dispose.bean;

/**
 * 添加名片：返回新名片的id、图片和编号
 * */
public class AddCardBean extends BaseParserBean {

	private String id;
	private String pic;
	private String num;

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getNum() {
		return num;
	}
}
