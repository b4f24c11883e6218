/*
 * Base for Gson-parsed responses: callers compare result as a string, and subclasses add their
 * payload fields beside it.
 */
package com.example.onemetersunlight.dispose.bean;

/**
 * 服务器返回的基本字段
 * result："1" 成功，其他为失败；errmsg：失败原因
 * */
public class BaseParserBean {

	private String result;
	private String errmsg;

	public BaseParserBean(){}

	public String getResult() {
		return result;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
