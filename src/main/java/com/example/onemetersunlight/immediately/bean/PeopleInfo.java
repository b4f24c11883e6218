package com.example.onemetersunlight.immediately.bean;

import java.io.Serializable;

/**
 * Every field is a String, so default serialization covers the whole object.
 */
public class PeopleInfo implements Serializable {
	private String FaceUrl;
	private String NickName;
	private String SelfSignature;
	private String Remark;
	private String Identifier;
	public PeopleInfo() {

	}
	/**
	 * Identifier is not set here; it stays null until setIdentifier, and the adapter compares it
	 * with phoneGroup.
	 */
	public PeopleInfo(String faceUrl, String nickName, String selfSignature,
			String remark) {
		FaceUrl = faceUrl;
		NickName = nickName;
		SelfSignature = selfSignature;
		Remark = remark;
	}

	public String getFaceUrl() {
		return FaceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		FaceUrl = faceUrl;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getSelfSignature() {
		return SelfSignature;
	}

	public void setSelfSignature(String selfSignature) {
		SelfSignature = selfSignature;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getIdentifier() {
		return Identifier;
	}

	public void setIdentifier(String identifier) {
		Identifier = identifier;
	}

}
