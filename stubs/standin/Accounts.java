/*
 * Part of the stand-in for the app's own web server (see StandInServer): accounts. /Home/User/*
 * (login, registration, profile, password), /Home/Public/* (SMS codes, service contact) and
 * /Home/Dialogue/RegDialogue (the IM signature). SMS codes are never sent anywhere: a test reads
 * them with lastCode(tel).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.find;
import static standin.Store.pick;
import static standin.Store.row;
import static standin.Store.s;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Accounts {

	/** id, tel, passwd, name, jobtitle, com, headpic, qq, email, weixin, address, ispublic, token, gift1..gift4 */
	static final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	static final String[] PROFILE = { "name", "jobtitle", "com", "tel", "qq", "email", "weixin", "address",
			"headpic", "ispublic" };

	/** The last SMS code made for tel by /Home/Public/SendTelMsg, or null. */
	public static String lastCode(String tel) {
		synchronized (Store.class) {
			return codes.get(tel);
		}
	}

	static Map<String, Object> user(String id) {
		return find(users, "id", id);
	}

	static Map<String, Object> byTel(String tel) {
		return find(users, "tel", tel == null ? null : tel.trim());
	}

	static Map<String, Object> add(String tel, String passwd) {
		Map<String, Object> u = row("id", Store.nextId(users), "tel", tel, "passwd", passwd, "name", "",
				"jobtitle", "", "com", "", "headpic", "", "qq", "", "email", "", "weixin", "", "address", "",
				"ispublic", "1", "token", "", "gift1", "0", "gift2", "0", "gift3", "0", "gift4", "0");
		users.add(u);
		return u;
	}

	static void register(StandInServer server) {
		Map<String, Object> u1 = add("13800000001", "123456");
		u1.putAll(row("name", "张伟", "jobtitle", "销售经理", "com", "北京一米科技有限公司", "qq", "10001",
				"email", "zhangwei@example.com", "weixin", "zhangwei01", "address", "北京市朝阳区建国路88号",
				"headpic", Store.picture(server, new Color(0x3f51b5))));
		Map<String, Object> u2 = add("13800000002", "123456");
		u2.putAll(row("name", "李娜", "jobtitle", "市场总监", "com", "上海华彩广告有限公司", "qq", "10002",
				"email", "lina@example.com", "weixin", "lina02", "address", "上海市浦东新区世纪大道100号",
				"headpic", Store.picture(server, new Color(0xe91e63))));

		Store.on(server, "/Home/User/login", r -> {
			Map<String, Object> u = byTel(r.get("tel"));
			if (u == null) {
				return fail("0", "该手机号还没有注册");
			}
			if (!s(u, "passwd").equals(r.get("passwd"))) {
				return fail("0", "密码错误");
			}
			u.put("token", r.get("token", ""));
			return ok("info", pick(u, "id", "name", "tel", "headpic", "com", "jobtitle", "address", "email", "qq",
					"weixin"));
		});
		Store.on(server, "/Home/User/Register", r -> {
			String tel = r.get("tel", "").trim();
			String code = r.get("code", r.get("msg", ""));
			String passwd = r.get("password", r.get("passwd", ""));
			if (!tel.matches("1[3-9]\\d{9}")) {
				return fail("0", "请输入正确的手机号码");
			}
			if (byTel(tel) != null) {
				return fail("0", "该手机号已注册");
			}
			if (!checkCode(tel, code)) {
				return fail("0", "验证码错误");
			}
			if (passwd.isEmpty()) {
				return fail("0", "请输入密码");
			}
			return ok("errmsg", "注册成功", "info", pick(add(tel, passwd), "id", "tel"));
		});
		Store.on(server, "/Home/User/FindPwd", r -> {
			Map<String, Object> u = byTel(r.get("tel"));
			if (u == null) {
				return fail("0", "该手机号还没有注册");
			}
			if (!checkCode(s(u, "tel"), r.get("msg"))) {
				return fail("0", "验证码错误");
			}
			if (r.get("passwd", "").isEmpty()) {
				return fail("0", "请输入密码");
			}
			u.put("passwd", r.get("passwd"));
			return ok("errmsg", "密码已重置");
		});
		Store.on(server, "/Home/User/UpdatePwd", r -> {
			Map<String, Object> u = user(r.get("uid"));
			if (u == null) {
				return fail("0", "用户不存在");
			}
			if (!s(u, "passwd").equals(r.get("passwdo"))) {
				return fail("0", "原密码错误");
			}
			if (r.get("passwdn", "").isEmpty() || !r.get("passwdn").equals(r.get("passwdn1"))) {
				return fail("0", "两次输入的新密码不一致");
			}
			u.put("passwd", r.get("passwdn"));
			return ok("errmsg", "密码修改成功");
		});
		Store.on(server, "/Home/User/GetUserInfo", r -> {
			Map<String, Object> u = user(r.get("uid"));
			return u == null ? fail("0", "用户不存在") : ok("info", pick(u, PROFILE));
		});
		Store.on(server, "/Home/User/SetUserData", r -> {
			Map<String, Object> u = user(r.get("uid"));
			if (u == null) {
				return fail("0", "用户不存在");
			}
			for (String k : new String[] { "name", "jobtitle", "com", "qq", "email", "weixin", "address" }) {
				if (r.get(k) != null) {
					u.put(k, r.get(k).trim());
				}
			}
			return ok("errmsg", "资料已保存");
		});
		Store.on(server, "/Home/User/SetUserHeadpic", r -> {
			Map<String, Object> u = user(r.get("uid"));
			String path = Store.keep(server, r, "headpic");
			if (u == null || path.isEmpty()) {
				return fail("0", "照片上传失败");
			}
			u.put("headpic", path);
			return ok("headpic", path);
		});
		Store.on(server, "/Home/User/SetIsPublic", r -> {
			Map<String, Object> u = user(r.get("uid"));
			if (u == null) {
				return fail("0", "用户不存在");
			}
			u.put("ispublic", "1".equals(r.get("ispublic")) ? "1" : "2");
			return ok("errmsg", "1".equals(r.get("ispublic")) ? "已公开" : "已取消公开");
		});
		Store.on(server, "/Home/User/SetUserToken", r -> {
			Map<String, Object> u = user(r.get("uid"));
			if (u == null) {
				return fail("0", "用户不存在");
			}
			u.put("token", r.get("token", ""));
			return ok();
		});
		Store.on(server, "/Home/Public/SendTelMsg", r -> {
			String tel = r.get("tel", "").trim();
			if (!tel.matches("1[3-9]\\d{9}")) {
				return fail("0", "请输入正确的手机号码");
			}
			codes.put(tel, String.format("%06d", random.nextInt(1000000)));
			return ok("msg", "验证码已发送");
		});
		Store.on(server, "/Home/Public/GetServiceUser", r -> ok("info", row("qq", "800012345", "tel", "4008001234")));
		Store.on(server, "/Home/Dialogue/RegDialogue", r -> {
			Map<String, Object> u = user(r.get("uid"));
			if (u == null) {
				return fail("0", "用户不存在");
			}
			// The IM stand-in does not check signatures; this one names the account and the time.
			return ok("sig", "sig-" + s(u, "tel") + "-" + Store.now());
		});
	}

	/** A code is good once: it is used up when it matches. */
	private static boolean checkCode(String tel, String code) {
		if (code == null || !code.trim().equals(codes.get(tel))) {
			return false;
		}
		codes.remove(tel);
		return true;
	}
}
