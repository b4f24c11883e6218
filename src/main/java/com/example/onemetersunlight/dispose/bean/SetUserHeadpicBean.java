/*
 * Carries one string, headpic, set through the one-argument constructor or setHeadpic and null
 * after the no-argument constructor.
 */
package com.example.onemetersunlight.dispose.bean;

/**
 * 设置用户头像
 * */
public class SetUserHeadpicBean extends BaseParserBean {

	private String headpic;
	
	public SetUserHeadpicBean(String headpic) {
		super();
		this.headpic = headpic;
	}

	public SetUserHeadpicBean(){}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	
}
