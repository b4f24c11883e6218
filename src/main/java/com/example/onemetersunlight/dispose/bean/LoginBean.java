/*
 * Parses a login response into one info object holding the user's id and profile strings: name,
 * tel, headpic, com, jobtitle, address, email, qq and weixin. Gson fills them by field name and
 * leaves any key the response omits as null.
 */
package com.example.onemetersunlight.dispose.bean;

/**
 * 登录
 * */
public class LoginBean extends BaseParserBean {

	private LoginInfo info;

	public LoginInfo getInfo() {
		return info;
	}

	public static class LoginInfo {
		private String id;
		private String name;
		private String tel;
		private String headpic;
		private String com;
		private String jobtitle;
		private String address;
		private String email;
		private String qq;
		private String weixin;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTel() {
			return tel;
		}

		public String getHeadpic() {
			return headpic;
		}

		public String getCom() {
			return com;
		}

		public String getJobtitle() {
			return jobtitle;
		}

		public String getAddress() {
			return address;
		}

		public String getEmail() {
			return email;
		}

		public String getQq() {
			return qq;
		}

		public String getWeixin() {
			return weixin;
		}
	}
}
