/*
 * Carries a list of message entries, each a GetGoodsMsgList of six string fields reached only
 * through getters and setters. The list is private and null until the one-argument constructor or
 * setList sets it.
 */
package com.example.onemetersunlight.dispose.bean;

import java.util.List;

/**
 * 获取留言信息集合
 * */

public class GetGoodsMsgListBean extends BaseParserBean{

	private List<GetGoodsMsgList> list;
	
	public GetGoodsMsgListBean(){}

	public GetGoodsMsgListBean(List<GetGoodsMsgList> list) {
		super();
		this.list = list;
	}

	public List<GetGoodsMsgList> getList() {
		return list;
	}

	public void setList(List<GetGoodsMsgList> list) {
		this.list = list;
	}



	/**
	 * An inner, non-static class: each instance keeps a reference to an enclosing
	 * GetGoodsMsgListBean and needs one to be constructed, as bean.new GetGoodsMsgList(). addtime
	 * is kept as a raw string, so any date parsing or ordering happens in the caller.
	 */
	public class GetGoodsMsgList{
		private String goodsid;
		private String com;
		private String name;
		private String tel;
		private String msg;
		private String addtime;
		
		public GetGoodsMsgList(){}
		
		public GetGoodsMsgList(String goodsid, String com, String name,
				String tel, String msg, String addtime) {
			super();
			this.goodsid = goodsid;
			this.com = com;
			this.name = name;
			this.tel = tel;
			this.msg = msg;
			this.addtime = addtime;
		}

		public String getGoodsid() {
			return goodsid;
		}

		public void setGoodsid(String goodsid) {
			this.goodsid = goodsid;
		}

		public String getCom() {
			return com;
		}

		public void setCom(String com) {
			this.com = com;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
	
	}
}
