// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** One member of a group. No name cards are set here, so the name card is "". */
public class TIMGroupMemberInfo {
	private final String user;

	TIMGroupMemberInfo(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public String getNameCard() {
		return "";
	}
}
