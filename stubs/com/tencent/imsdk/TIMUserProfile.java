// Stands in for the Tencent IM SDK (com.tencent.imsdk); in-process stand-in, data kept in memory (see IMStore).
package com.tencent.imsdk;

/** Profile of one IM account. Unset fields are "". */
public class TIMUserProfile {
	private final String identifier;
	String nickName = "";
	String faceUrl = "";
	String selfSignature = "";
	String remark = "";

	TIMUserProfile(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getSelfSignature() {
		return selfSignature;
	}

	public String getRemark() {
		return remark;
	}
}
