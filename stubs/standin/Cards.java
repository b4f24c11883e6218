/*
 * Part of the stand-in for the app's own web server (see StandInServer): /Home/Card/*. Each user's
 * card holder, public cards with their exchange condition, search, exchanges (a paid condition
 * opens a WeChat pay order that pay(prepayid) completes, standing in for the payment notice),
 * relations (people one follows by phone), who holds one's card, and the gift stock and log.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.find;
import static standin.Store.pick;
import static standin.Store.row;
import static standin.Store.s;

import java.awt.Color;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cards {

	/** Exchange conditions: id, title, price in fen. "7" (free) comes first, as the app expects. */
	static final List<Map<String, Object>> conds = new ArrayList<Map<String, Object>>();
	/** id, uid (holder), name, tel, phone, qq, weixin, email, jobtitle, com, address, www, remark, pic,
	 *  ispublic, pubcond, isexchange, cond (pubcond -> times exchanged) */
	static final List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
	/** id, uid, uid1 */
	static final List<Map<String, Object>> relations = new ArrayList<Map<String, Object>>();
	/** id, uid, type ("1" given, "2" received), title, name, addtime; newest last */
	static final List<Map<String, Object>> giftLog = new ArrayList<Map<String, Object>>();
	/** id, uid, name, tel, address, gift1..gift4, addtime */
	static final List<Map<String, Object>> extracts = new ArrayList<Map<String, Object>>();
	/** prepayid -> buyer uid, card id */
	private static final Map<String, String[]> orders = new LinkedHashMap<String, String[]>();
	private static String lastPrepayId;

	static final String[] FIELDS = { "name", "tel", "phone", "qq", "weixin", "email", "jobtitle", "com",
			"address", "www", "remark" };

	/** The prepay id of the last pay order opened by ExchangeCard, or null. */
	public static String lastPrepayId() {
		synchronized (Store.class) {
			return lastPrepayId;
		}
	}

	/** Test hook: sets a user's gift stock (gift1 in single cigarettes, gift2..gift4 in bottles). */
	public static void setGifts(String uid, int gift1, int gift2, int gift3, int gift4) {
		synchronized (Store.class) {
			Accounts.user(uid).putAll(row("gift1", String.valueOf(gift1), "gift2", String.valueOf(gift2), "gift3",
					String.valueOf(gift3), "gift4", String.valueOf(gift4)));
		}
	}

	/** Test hook: adds a gift-log line for uid (type "1" given, "2" received). */
	public static void addGiftLog(String uid, String type, String title, String name) {
		synchronized (Store.class) {
			giftLog.add(row("id", Store.nextId(giftLog), "uid", uid, "type", type, "title", title, "name", name,
					"addtime", Store.now()));
		}
	}

	/** Completes a paid exchange as the payment notice would; false for an unknown or used order. */
	public static boolean pay(String prepayId) {
		synchronized (Store.class) {
			String[] order = orders.remove(prepayId);
			if (order == null || find(cards, "id", order[1]) == null) {
				return false;
			}
			exchange(order[0], find(cards, "id", order[1]));
			return true;
		}
	}

	/** For tests: puts a card into uid's holder (fields as name, value pairs) and answers its id. */
	public static String addCard(String uid, String ispublic, String pubcond, String... fields) {
		StandInServer server = StandInServer.start();
		synchronized (Store.class) {
			return s(add(uid, ispublic, pubcond, server, Color.GRAY, (Object[]) fields), "id");
		}
	}

	static void register(StandInServer server) {
		String[][] c = { { "7", "免费", "0" }, { "1", "一支中华烟", "500" }, { "2", "一包中华烟", "10000" },
				{ "3", "一条中华烟", "100000" }, { "4", "一瓶水井坊", "60000" }, { "5", "一瓶五粮液", "100000" },
				{ "6", "一瓶茅台酒", "200000" } };
		for (String[] one : c) {
			conds.add(row("id", one[0], "title", one[1], "price", one[2]));
		}
		// Seeded holders: user 1 holds 李娜 (user 2, public, free) and 王强 (public, one pack);
		// user 2 holds 赵敏 (public, one cigarette), 陈杰 (public, free) and 张伟 (user 1, private).
		add("1", "1", "7", server, new Color(0xe91e63), "name", "李娜", "tel", "13800000002", "jobtitle", "市场总监",
				"com", "上海华彩广告有限公司", "email", "lina@example.com", "address", "上海市浦东新区世纪大道100号");
		Map<String, Object> wang = add("1", "1", "2", server, new Color(0x009688), "name", "王强", "tel",
				"13900000003", "phone", "010-66668888", "jobtitle", "技术总监", "com", "北京智联软件有限公司");
		add("2", "1", "1", server, new Color(0xff9800), "name", "赵敏", "tel", "13900000004", "jobtitle", "采购经理",
				"com", "广州宏达贸易有限公司", "address", "广州市天河区体育西路1号");
		add("2", "1", "7", server, new Color(0x795548), "name", "陈杰", "tel", "13900000005", "jobtitle", "总经理",
				"com", "深圳前海物流集团", "qq", "20005");
		add("2", "2", "7", server, new Color(0x3f51b5), "name", "张伟", "tel", "13800000001", "jobtitle", "销售经理",
				"com", "北京一米科技有限公司");
		relations.add(row("id", "1", "uid", "1", "uid1", "2"));
		// 李娜 got 王强's card from 张伟 for one pack: a gift, a log line on each side and a push.
		exchange("2", wang);

		Store.on(server, "/Home/Card/GetCardCond", r -> ok("list", conds));
		Store.on(server, "/Home/Card/AddCard", r -> {
			if (Accounts.user(r.get("uid")) == null) {
				return fail("0", "用户不存在");
			}
			if (r.get("name", "").isEmpty() || r.get("tel", "").isEmpty()) {
				return fail("0", "请填写姓名和手机号码");
			}
			Map<String, Object> card = row("id", Store.nextId(cards), "uid", r.get("uid"), "isexchange", "2",
					"pic", Store.keep(server, r, "pic"), "cond", new LinkedHashMap<String, Integer>());
			for (String k : FIELDS) {
				card.put(k, r.get(k, "").trim());
			}
			setPublic(card, r.get("ispublic"), r.get("pubcond"));
			cards.add(card);
			return ok("errmsg", "添加成功", "id", s(card, "id"), "pic", s(card, "pic"), "num", num(card));
		});
		Store.on(server, "/Home/Card/GetCardInfo", r -> {
			Map<String, Object> card = find(cards, "id", r.get("id"));
			if (card == null) {
				return fail("0", "名片不存在");
			}
			Map<String, Object> info = pick(card, "name", "jobtitle", "com", "tel", "phone", "email", "address",
					"qq", "weixin", "www", "pic", "pubcond", "ispublic", "remark");
			info.put("pubtitle", pubtitle(card));
			info.put("cuid", cuid(card));
			info.put("num", num(card));
			info.put("goodsnum", goodsnum(card));
			List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) card.get("cond")).entrySet()) {
				history.add(row("pubcond", e.getKey(), "num", String.valueOf(e.getValue())));
			}
			info.put("condhistory", history);
			return ok("info", info);
		});
		Store.on(server, "/Home/Card/UpdateCard", r -> {
			Map<String, Object> card = find(cards, "id", r.get("id"));
			if (card == null || !s(card, "uid").equals(r.get("uid"))) {
				return fail("0", "名片不存在");
			}
			for (String k : FIELDS) {
				if (r.get(k) != null) {
					card.put(k, r.get(k).trim());
				}
			}
			setPublic(card, r.get("ispublic"), r.get("pubcond"));
			return ok("errmsg", "修改成功");
		});
		Store.on(server, "/Home/Card/DeleteCard", r -> {
			Map<String, Object> card = find(cards, "id", r.get("id"));
			if (card == null || !s(card, "uid").equals(r.get("uid"))) {
				return fail("0", "名片不存在");
			}
			cards.remove(card);
			return ok("errmsg", "删除成功");
		});
		Store.on(server, "/Home/Card/GetCardList", r -> {
			String viewer = r.get("uid1", "");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> card : Store.all(cards, "uid", r.get("uid"))) {
				if ("1".equals(r.get("ispublic")) && !"1".equals(s(card, "ispublic"))
						|| "1".equals(r.get("isexchange")) && !"1".equals(s(card, "isexchange"))) {
					continue;
				}
				Map<String, Object> one = item(card);
				one.put("uid", cuid(card)); // the account of the person on the card, "0" for none
				one.put("know", holds(viewer, s(card, "tel")) ? "1" : "2");
				list.add(one);
			}
			return ok("list", Store.page(list, r));
		});
		Store.on(server, "/Home/Card/SearchCard", r -> {
			String key = r.get("keyword", "").trim();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> card : cards) {
				if ("1".equals(s(card, "ispublic")) && !key.isEmpty() && (s(card, "name").contains(key)
						|| s(card, "com").contains(key) || s(card, "jobtitle").contains(key)
						|| s(card, "tel").contains(key))) {
					list.add(item(card));
				}
			}
			return ok("list", Store.page(list, r));
		});
		Store.on(server, "/Home/Card/ExchangeCard", r -> {
			String buyer = r.get("uid");
			Map<String, Object> card = find(cards, "id", r.get("id"));
			if (Accounts.user(buyer) == null) {
				return fail("0", "用户不存在");
			}
			if (card == null || !"1".equals(s(card, "ispublic"))) {
				return fail("0", "该名片未公开");
			}
			if (buyer.equals(s(card, "uid"))) {
				return fail("0", "这是您自己公开的名片");
			}
			if (holds(buyer, s(card, "tel"))) {
				return fail("0", "您的名片夹中已有该名片");
			}
			if ("7".equals(s(card, "pubcond"))) {
				exchange(buyer, card);
				return ok("errmsg", "获取成功");
			}
			return ok("result", "2", "errmsg", "请支付", "arr", payOrder(buyer, card));
		});
		Store.on(server, "/Home/Card/AddRelationCard", r -> {
			Map<String, Object> other = Accounts.byTel(r.get("tel"));
			if (other == null) {
				return fail("2", "该用户没有使用App");
			}
			String uid = r.get("uid");
			if (s(other, "id").equals(uid)) {
				return fail("0", "不能添加自己");
			}
			for (Map<String, Object> rel : Store.all(relations, "uid", uid)) {
				if (s(rel, "uid1").equals(s(other, "id"))) {
					return fail("0", "已在您的人脉中");
				}
			}
			relations.add(row("id", Store.nextId(relations), "uid", uid, "uid1", s(other, "id")));
			return ok("errmsg", "添加成功");
		});
		Store.on(server, "/Home/Card/DelRelationCard", r -> {
			for (Map<String, Object> rel : Store.all(relations, "uid", r.get("uid"))) {
				if (s(rel, "uid1").equals(r.get("uid1"))) {
					relations.remove(rel);
					return ok("errmsg", "删除成功");
				}
			}
			return fail("0", "没有该人脉");
		});
		Store.on(server, "/Home/Card/GetRelationList", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> rel : Store.all(relations, "uid", r.get("uid"))) {
				Map<String, Object> u = Accounts.user(s(rel, "uid1"));
				if (u != null) {
					Map<String, Object> one = pick(u, "com", "jobtitle", "name", "tel");
					one.put("uid1", s(u, "id"));
					one.put("goodsnum", String.valueOf(Store.all(Goods.goods, "uid", s(u, "id")).size()));
					list.add(one);
				}
			}
			return ok("list", list);
		});
		Store.on(server, "/Home/Card/GetHaveMyCardList", r -> {
			Map<String, Object> me = Accounts.user(r.get("uid"));
			if (me == null) {
				return fail("0", "用户不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : Accounts.users) {
				if (u != me && holds(s(u, "id"), s(me, "tel"))) {
					Map<String, Object> one = pick(u, "id", "name", "tel", "headpic", "jobtitle", "com");
					one.put("num", publicCount(s(u, "id")));
					list.add(one);
				}
			}
			return ok("list", Store.page(list, r));
		});
		Store.on(server, "/Home/Card/GetGift", r -> {
			Map<String, Object> u = Accounts.user(r.get("uid"));
			return u == null ? fail("0", "用户不存在") : ok("info", pick(u, "gift1", "gift2", "gift3", "gift4"));
		});
		Store.on(server, "/Home/Card/GiftLog", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = giftLog.size() - 1; i >= 0; i--) {
				if (s(giftLog.get(i), "uid").equals(r.get("uid"))) {
					list.add(pick(giftLog.get(i), "type", "title", "name", "addtime"));
				}
			}
			return ok("list", Store.page(list, r));
		});
		Store.on(server, "/Home/Card/ExtractGift", r -> {
			Map<String, Object> u = Accounts.user(r.get("uid"));
			if (u == null) {
				return fail("0", "用户不存在");
			}
			if (r.get("name", "").isEmpty() || r.get("tel", "").isEmpty() || r.get("address", "").isEmpty()) {
				return fail("0", "请填写收货人、电话和地址");
			}
			// gift1 goes out in whole cartons of 200; the loose cigarettes stay
			int sticks = Integer.parseInt(s(u, "gift1"));
			int inCartons = sticks / 200 * 200; // the sticks of the whole cartons
			if (inCartons == 0 && "000".equals(s(u, "gift2") + s(u, "gift3") + s(u, "gift4"))) {
				return fail("0", "没有可提取的礼品");
			}
			Map<String, Object> x = pick(u, "gift1", "gift2", "gift3", "gift4");
			x.put("gift1", String.valueOf(inCartons));
			x.putAll(row("id", Store.nextId(extracts), "uid", s(u, "id"), "name", r.get("name"), "tel",
					r.get("tel"), "address", r.get("address"), "addtime", Store.now()));
			extracts.add(x);
			u.putAll(row("gift1", String.valueOf(sticks - inCartons), "gift2", "0", "gift3", "0", "gift4", "0"));
			return ok("errmsg", "提取成功，礼品将邮寄给您");
		});
	}

	private static Map<String, Object> add(String uid, String ispublic, String pubcond, StandInServer server,
			Color color, Object... fields) {
		Map<String, Object> card = row("id", Store.nextId(cards), "uid", uid, "isexchange", "2", "pic",
				Store.picture(server, color), "cond", new LinkedHashMap<String, Integer>());
		for (String k : FIELDS) {
			card.put(k, "");
		}
		card.putAll(row(fields));
		setPublic(card, ispublic, pubcond);
		cards.add(card);
		return card;
	}

	private static void setPublic(Map<String, Object> card, String ispublic, String pubcond) {
		if ("1".equals(ispublic)) {
			card.put("ispublic", "1");
			card.put("pubcond", find(conds, "id", pubcond) == null ? "7" : pubcond);
		} else if (ispublic != null || card.get("ispublic") == null) {
			card.put("ispublic", "2");
		}
	}

	/** The fields of a card in lists. */
	private static Map<String, Object> item(Map<String, Object> card) {
		Map<String, Object> one = pick(card, "id", "uid", "pic", "name", "tel", "jobtitle", "com", "ispublic",
				"isexchange");
		one.put("num", num(card));
		one.put("pubtitle", pubtitle(card));
		one.put("goodsnum", goodsnum(card));
		return one;
	}

	static String pubtitle(Map<String, Object> card) {
		Map<String, Object> cond = find(conds, "id", s(card, "pubcond"));
		return "1".equals(s(card, "ispublic")) && cond != null ? s(cond, "title") : "";
	}

	/** The user the card belongs to (by its mobile number), "0" when that person has no account. */
	static String cuid(Map<String, Object> card) {
		Map<String, Object> u = Accounts.byTel(s(card, "tel"));
		return u == null ? "0" : s(u, "id");
	}

	/** How many public cards the card's person shows in his own circle. */
	private static String num(Map<String, Object> card) {
		String cuid = cuid(card);
		return "0".equals(cuid) ? "0" : publicCount(cuid);
	}

	private static String goodsnum(Map<String, Object> card) {
		String cuid = cuid(card);
		return "0".equals(cuid) ? "0" : String.valueOf(Store.all(Goods.goods, "uid", cuid).size());
	}

	static String publicCount(String uid) {
		int n = 0;
		for (Map<String, Object> card : Store.all(cards, "uid", uid)) {
			n += "1".equals(s(card, "ispublic")) ? 1 : 0;
		}
		return String.valueOf(n);
	}

	/** Whether the user's holder has a card with this mobile number. */
	static boolean holds(String uid, String tel) {
		for (Map<String, Object> card : Store.all(cards, "uid", uid)) {
			if (s(card, "tel").equals(tel)) {
				return true;
			}
		}
		return false;
	}

	/** A WeChat pay order for the card's condition, as the app's PayReq reads it (a JSON text). */
	private static String payOrder(String buyer, Map<String, Object> card) throws Exception {
		String prepayId = "wx" + Store.now() + orders.size() + s(card, "id");
		orders.put(prepayId, new String[] { buyer, s(card, "id") });
		lastPrepayId = prepayId;
		Map<String, Object> arr = row("appid", "wxstandin", "partnerid", "1000000001", "prepayid", prepayId,
				"noncestr", Long.toHexString(System.nanoTime()), "timestamp", Store.now(), "package", "Sign=WXPay");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Object> e : new java.util.TreeMap<String, Object>(arr).entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=standin").toString()
				.getBytes(StandardCharsets.UTF_8));
		arr.put("sign", String.format("%032X", new BigInteger(1, md5)));
		return new com.google.gson.Gson().toJson(arr);
	}

	/** The buyer gets a copy of the public card; its holder gets the condition's gift and a push. */
	private static void exchange(String buyer, Map<String, Object> card) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(card);
		copy.putAll(row("id", Store.nextId(cards), "uid", buyer, "isexchange", "1", "ispublic", "2", "cond",
				new LinkedHashMap<String, Integer>()));
		cards.add(copy);
		String cond = s(card, "pubcond");
		@SuppressWarnings("unchecked")
		Map<String, Integer> history = (Map<String, Integer>) card.get("cond");
		Map<String, Object> holder = Accounts.user(s(card, "uid"));
		Map<String, Object> user = Accounts.user(buyer);
		String gift = s(find(conds, "id", cond), "title");
		if (!"7".equals(cond)) {
			history.merge(cond, 1, Integer::sum);
			// gift1 counts single cigarettes (a pack is 20, a carton 200); gift2..4 are bottles.
			String[] stock = { "gift1", "gift1", "gift1", "gift2", "gift3", "gift4" };
			int[] amount = { 1, 20, 200, 1, 1, 1 };
			int i = Integer.parseInt(cond) - 1;
			holder.put(stock[i], String.valueOf(Integer.parseInt(s(holder, stock[i])) + amount[i]));
			giftLog.add(row("id", Store.nextId(giftLog), "uid", buyer, "type", "1", "title", s(holder, "name"),
					"name", gift, "addtime", Store.now()));
			giftLog.add(row("id", Store.nextId(giftLog), "uid", s(holder, "id"), "type", "2", "title", gift,
					"name", s(user, "name"), "addtime", Store.now()));
			Pushes.add(s(holder, "id"), "1", s(user, "name") + "用" + gift + "换取了您公开的名片：" + s(card, "name"),
					s(card, "id"), "", "");
		} else {
			Pushes.add(s(holder, "id"), "1", s(user, "name") + "免费获取了您公开的名片：" + s(card, "name"),
					s(card, "id"), "", "");
		}
	}
}
