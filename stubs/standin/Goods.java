/*
 * Part of the stand-in for the app's own web server (see StandInServer): /Home/Goods/*. Each user's
 * products and services in four categories (ids 5-8: the app turns a category id into its tab index
 * by subtracting 5), their pictures, and price inquiries (each one pushes a message to the owner).
 * /Home/Goods/AddGoods, called by the add-product screen, takes the parameters of UpdateGoods without id.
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
import java.util.List;
import java.util.Map;

public class Goods {

	/** Categories of type "1" (the only type the app asks for): id, title. */
	static final List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
	/** id, uid, type (category id), title, intro, number, price (fen), addtime, pics (List of paths) */
	static final List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
	/** id, goodsid, com, name, tel, msg, addtime */
	static final List<Map<String, Object>> msgs = new ArrayList<Map<String, Object>>();

	static void register(StandInServer server) {
		String[] titles = { "产品", "服务", "案例", "资质" };
		for (int i = 0; i < titles.length; i++) {
			cats.add(row("id", String.valueOf(5 + i), "title", titles[i]));
		}
		add("2", "5", "华彩户外广告牌", "城市主干道大型户外广告牌，可按月租用", "20", "1500000", pics(server, 0x4caf50, 0x8bc34a));
		add("2", "5", "公交车身广告", "覆盖全市主要线路的公交车身广告", "", "0", pics(server, 0x2196f3));
		add("2", "6", "品牌策划服务", "从市场调研到品牌形象设计的一站式服务", "", "5000000", pics(server, 0x9c27b0));
		Map<String, Object> box = add("1", "5", "一米智能名片盒", "扫描纸质名片并自动归档的智能硬件", "100", "29900",
				pics(server, 0xff5722));
		inquiry(s(box, "id"), "上海华彩广告有限公司", "李娜", "13800000002", "请问批量采购100台的价格是多少？");

		Store.on(server, "/Home/Goods/GetCat", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> cat : cats) {
				int n = 0;
				for (Map<String, Object> g : Store.all(goods, "uid", r.get("uid"))) {
					n += s(g, "type").equals(s(cat, "id")) ? 1 : 0;
				}
				list.add(row("id", s(cat, "id"), "title", s(cat, "title"), "num", String.valueOf(n)));
			}
			return ok("list", list);
		});
		Store.on(server, "/Home/Goods/GetGoodsList", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : Store.all(goods, "uid", r.get("uid"))) {
				if (s(g, "type").equals(r.get("type"))) {
					Map<String, Object> one = pick(g, "id", "title", "price");
					one.put("pic", ((List<?>) g.get("pics")).isEmpty() ? "" : ((List<?>) g.get("pics")).get(0));
					list.add(one);
				}
			}
			return ok("list", Store.page(list, r));
		});
		Store.on(server, "/Home/Goods/GetGoodsInfo", r -> {
			Map<String, Object> g = find(goods, "id", r.get("id"));
			if (g == null) {
				return fail("0", "该产品不存在");
			}
			Map<String, Object> info = pick(g, "title", "intro", "number", "price", "addtime");
			List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
			for (Object p : (List<?>) g.get("pics")) {
				pics.add(row("pic", p));
			}
			info.put("pics", pics);
			return ok("info", info);
		});
		Store.on(server, "/Home/Goods/AddGoods", r -> {
			if (Accounts.user(r.get("uid")) == null) {
				return fail("0", "用户不存在");
			}
			String bad = check(r);
			if (bad != null) {
				return fail("0", bad);
			}
			add(r.get("uid"), r.get("type"), r.get("title").trim(), r.get("intro").trim(), r.get("number", ""),
					r.get("price", "0"), uploads(server, r));
			return ok("errmsg", "添加成功");
		});
		Store.on(server, "/Home/Goods/UpdateGoods", r -> {
			Map<String, Object> g = find(goods, "id", r.get("id"));
			if (g == null || !s(g, "uid").equals(r.get("uid"))) {
				return fail("0", "该产品不存在");
			}
			String bad = check(r);
			if (bad != null) {
				return fail("0", bad);
			}
			g.putAll(row("type", r.get("type"), "title", r.get("title").trim(), "intro", r.get("intro").trim(),
					"number", r.get("number", ""), "price", r.get("price", "0"), "pics", uploads(server, r)));
			return ok("errmsg", "修改成功");
		});
		Store.on(server, "/Home/Goods/DeleteGoods", r -> {
			Map<String, Object> g = find(goods, "id", r.get("id"));
			if (g == null || !s(g, "uid").equals(r.get("uid"))) {
				return fail("0", "该产品不存在");
			}
			goods.remove(g);
			msgs.removeAll(Store.all(msgs, "goodsid", s(g, "id")));
			return ok("errmsg", "删除成功");
		});
		Store.on(server, "/Home/Goods/AddGoodsMsg", r -> {
			if (find(goods, "id", r.get("goodsid")) == null) {
				return fail("0", "该产品不存在");
			}
			if (r.get("name", "").trim().isEmpty() || r.get("tel", "").trim().isEmpty()
					|| r.get("msg", "").trim().isEmpty()) {
				return fail("0", "请填写名字、手机号码和询价信息");
			}
			inquiry(r.get("goodsid"), r.get("com", "").trim(), r.get("name").trim(), r.get("tel").trim(),
					r.get("msg").trim());
			return ok("errmsg", "询价已提交");
		});
		Store.on(server, "/Home/Goods/GetGoodsMsgList", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = msgs.size() - 1; i >= 0; i--) {
				if (s(msgs.get(i), "goodsid").equals(r.get("goodsid"))) {
					list.add(pick(msgs.get(i), "goodsid", "com", "name", "tel", "msg", "addtime"));
				}
			}
			return ok("list", Store.page(list, r));
		});
	}

	private static Map<String, Object> add(String uid, String type, String title, String intro, String number,
			String price, List<String> pics) {
		Map<String, Object> g = row("id", Store.nextId(goods), "uid", uid, "type", type, "title", title, "intro",
				intro, "number", number, "price", price, "addtime", Store.now(), "pics", pics);
		goods.add(g);
		return g;
	}

	/** Stores an inquiry and tells the product's owner. */
	private static void inquiry(String goodsid, String com, String name, String tel, String msg) {
		msgs.add(row("id", Store.nextId(msgs), "goodsid", goodsid, "com", com, "name", name, "tel", tel, "msg", msg,
				"addtime", Store.now()));
		Map<String, Object> g = find(goods, "id", goodsid);
		Pushes.add(s(g, "uid"), "2", name + "对您的" + s(g, "title") + "询价：" + msg, "", goodsid, s(g, "type"));
	}

	private static String check(StandInServer.Request r) {
		if (r.get("title", "").trim().isEmpty() || r.get("intro", "").trim().isEmpty()) {
			return "产品名称和描述不允许为空";
		}
		if (find(cats, "id", r.get("type")) == null) {
			return "分类不存在";
		}
		if (!r.get("price", "0").matches("\\d+")) {
			return "价格格式不正确";
		}
		List<StandInServer.Part> parts = r.files.get("pic");
		return parts == null || parts.isEmpty() ? "图片详情不允许为空" : null;
	}

	private static List<String> uploads(StandInServer server, StandInServer.Request r) {
		List<String> paths = new ArrayList<String>();
		for (StandInServer.Part p : r.files.get("pic")) {
			paths.add(server.keep(p));
		}
		return paths;
	}

	private static List<String> pics(StandInServer server, int... colors) {
		List<String> paths = new ArrayList<String>();
		for (int c : colors) {
			paths.add(Store.picture(server, new Color(c)));
		}
		return paths;
	}
}
