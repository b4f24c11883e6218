/*
 * Parses a user profile response into one info object of strings: name, jobtitle, com, tel, qq,
 * email, weixin, address, headpic and the ispublic flag. Its fields overlap LoginBean.LoginInfo,
 * but the two types are separate, so each must be updated on its own.
 */
package com.example.onemetersunlight.dispose.bean;

/**
 * 获取用户信息
 * */
public class GetUserInfobean extends BaseParserBean {

	private GetUserInfo info;

	public GetUserInfo getInfo() {
		return info;
	}

	// ispublic: "1" 公开, "2" 不公开
	public static class GetUserInfo {
		private String name;
		private String jobtitle;
		private String com;
		private String tel;
		private String qq;
		private String email;
		private String weixin;
		private String address;
		private String headpic;
		private String ispublic;

		public String getName() {
			return name;
		}

		public String getJobtitle() {
			return jobtitle;
		}

		public String getCom() {
			return com;
		}

		public String getTel() {
			return tel;
		}

		public String getQq() {
			return qq;
		}

		public String getEmail() {
			return email;
		}

		public String getWeixin() {
			return weixin;
		}

		public String getAddress() {
			return address;
		}

		public String getHeadpic() {
			return headpic;
		}

		public String getIspublic() {
			return ispublic;
		}
	}
}
