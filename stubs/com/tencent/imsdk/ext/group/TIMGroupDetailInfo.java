// Stands in for the Tencent IM SDK (com.tencent.imsdk.ext.group); in-process stand-in, data kept in memory
// (see com.tencent.imsdk.IMStore).
package com.tencent.imsdk.ext.group;

/** A snapshot of a group's details; times are seconds since 1970. */
public class TIMGroupDetailInfo {
	private final String groupId;
	private final String groupName;
	private final String groupOwner;
	private final String faceUrl;
	private final String groupNotification;
	private final long createTime;
	private final long lastInfoTime;
	private final long lastMsgTime;
	private final long memberNum;
	private final long maxMemberNum;

	public TIMGroupDetailInfo(String groupId, String groupName, String groupOwner, String faceUrl,
			String groupNotification, long createTime, long lastInfoTime, long lastMsgTime, long memberNum,
			long maxMemberNum) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupOwner = groupOwner;
		this.faceUrl = faceUrl;
		this.groupNotification = groupNotification;
		this.createTime = createTime;
		this.lastInfoTime = lastInfoTime;
		this.lastMsgTime = lastMsgTime;
		this.memberNum = memberNum;
		this.maxMemberNum = maxMemberNum;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupOwner() {
		return groupOwner;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getGroupNotification() {
		return groupNotification;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getLastInfoTime() {
		return lastInfoTime;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public long getMemberNum() {
		return memberNum;
	}

	public long getMaxMemberNum() {
		return maxMemberNum;
	}
}
