/*
 * Wraps a single GetGift value holding four string fields, gift1 to gift4, each with its own
 * getter and setter. info is null until the one-argument constructor or setInfo sets it.
 */
package com.example.onemetersunlight.dispose.bean;

/**
 * 获取礼物集合
 * ====获取我已获得礼物======
 * */

public class GetGiftBean extends BaseParserBean {

	
	private GetGift info;
	
	public GetGiftBean(){}
	
	public GetGiftBean(GetGift info) {
		super();
		this.info = info;
	}

	public GetGift getInfo() {
		return info;
	}

	public void setInfo(GetGift info) {
		this.info = info;
	}


	/**
	 * Not static, so every GetGift is tied to an enclosing GetGiftBean, and code outside the bean
	 * must create one as bean.new GetGift().
	 */
	public class GetGift{
		private String gift1;
		private String gift2;
		private String gift3;
		private String gift4;
		
		public GetGift(){}
		
		public GetGift(String gift1, String gift2, String gift3, String gift4) {
			super();
			this.gift1 = gift1;
			this.gift2 = gift2;
			this.gift3 = gift3;
			this.gift4 = gift4;
		}

		public String getGift1() {
			return gift1;
		}

		public void setGift1(String gift1) {
			this.gift1 = gift1;
		}

		public String getGift2() {
			return gift2;
		}

		public void setGift2(String gift2) {
			this.gift2 = gift2;
		}

		public String getGift3() {
			return gift3;
		}

		public void setGift3(String gift3) {
			this.gift3 = gift3;
		}

		public String getGift4() {
			return gift4;
		}

		public void setGift4(String gift4) {
			this.gift4 = gift4;
		}
	}
}
