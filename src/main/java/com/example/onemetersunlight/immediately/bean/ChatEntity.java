/*
 * One chat-list row: one element of an IM message plus sender, time and an own-message flag. The
 * row is filled by setters, and ChatMsgListAdapter reads it to pick the view type, format the time
 * and mark the group owner.
 */
package com.example.onemetersunlight.immediately.bean;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * 聊天列表的一行：一条消息里的一个元素（文字或图片）
 */
public class ChatEntity {

	private TIMMessage message;
	/**
	 * ChatMsgListAdapter casts this to TIMImageElem or TIMTextElem, depending on the row's view
	 * type.
	 */
	private TIMElem elem;
	private boolean isSelf;//是否自己发的
	/**
	 * In seconds; the adapter multiplies it by 1000 before formatting.
	 */
	private long time;//发送时间（秒）
	private TIMConversationType type;
	private String senderName;
	private String selfSignature;//发送者的帐号
	private TIMMessageStatus status;

	public ChatEntity() {
	}

	public void setMessage(TIMMessage message) {
		this.message = message;
	}

	public TIMElem getElem() {
		return elem;
	}

	public void setElem(TIMElem elem) {
		this.elem = elem;
	}

	public boolean getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(TIMConversationType type) {
		this.type = type;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSelfSignature() {
		return selfSignature;
	}

	public void setSelfSignature(String selfSignature) {
		this.selfSignature = selfSignature;
	}

	public void setStatus(TIMMessageStatus status) {
		this.status = status;
	}
}
