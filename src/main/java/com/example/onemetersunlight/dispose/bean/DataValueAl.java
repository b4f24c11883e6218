/*
 * Holds one business card's recognized fields and the local image path as plain mutable
 * properties. Because it implements Serializable, it can travel whole as an Intent extra. Every
 * field is a String or a primitive, so the object serializes without further work.
 */
package com.example.onemetersunlight.dispose.bean;

import java.io.Serializable;

/**
 * 名片识别的结果，拍照识别后传给填写信息的界面（Intent 的 "dv"）
 * */
public class DataValueAl implements Serializable {

	/**
	 * A fixed serialVersionUID keeps data serialized by this class readable after compatible field
	 * changes; change it only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String company;
	private String telCell;
	private String title;
	private String email;
	private String department;
	private String telWork;
	private String addr;
	private String requestId;
	private String path;//名片图片的本地路径
	private boolean success;

	public DataValueAl(){}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTelCell() {
		return telCell;
	}

	public void setTelCell(String telCell) {
		this.telCell = telCell;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTelWork() {
		return telWork;
	}

	public void setTelWork(String telWork) {
		this.telWork = telWork;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
