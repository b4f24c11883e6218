/*
 * Plain holder for one row of the conversation list: avatar address, name, last message text and
 * unread count, all strings with getters and setters and no checks.
 */
package com.example.onemetersunlight.immediately.bean;

/**
 * 消息列表的一行：头像、名称、最后一条内容、未读条数
 */
public class UserAndGroupInfo {

	private String gaceUrl;//头像地址
	private String name;
	private String content;
	/**
	 * A count of 3 is stored as "3".
	 */
	private String chatNumber;//未读条数

	public String getGaceUrl() {
		return gaceUrl;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getChatNumber() {
		return chatNumber;
	}

	public void setGaceUrl(String gaceUrl) {
		this.gaceUrl = gaceUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setChatNumber(String chatNumber) {
		this.chatNumber = chatNumber;
	}
}
