/*
 * Part of the stand-in for the app's own web server (see StandInServer): /Home/Push/*, the to-do
 * messages. They are made by events: page "1" (a card; argument.id) when someone exchanges one's
 * public card, page "2" (a product; argument.goodsid and argument.type, the category id) when
 * someone sends a price inquiry. read: "2" unread, "1" read.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.find;
import static standin.Store.pick;
import static standin.Store.row;
import static standin.Store.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Pushes {

	/** id, uid, page, content, addtime, read, argument {id, goodsid, type}; newest last */
	static final List<Map<String, Object>> pushes = new ArrayList<Map<String, Object>>();

	static void add(String uid, String page, String content, String id, String goodsid, String type) {
		pushes.add(row("id", Store.nextId(pushes), "uid", uid, "page", page, "content", content, "addtime",
				Store.now(), "read", "2", "argument", row("id", id, "goodsid", goodsid, "type", type)));
	}

	/** Test hook: adds an unread to-do message for uid, as an exchange or an inquiry makes one. */
	public static void push(String uid, String page, String content, String id, String goodsid, String type) {
		synchronized (Store.class) {
			add(uid, page, content, id, goodsid, type);
		}
	}

	static void register(StandInServer server) {
		Store.on(server, "/Home/Push/GeuUserPush", r -> {
			String read = r.get("read", "2");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			int unread = 0;
			for (int i = pushes.size() - 1; i >= 0; i--) {
				Map<String, Object> p = pushes.get(i);
				if (s(p, "uid").equals(r.get("uid"))) {
					unread += "2".equals(s(p, "read")) ? 1 : 0;
					if (read.equals(s(p, "read"))) {
						Map<String, Object> one = pick(p, "id", "page", "content", "addtime", "read");
						one.put("argument", p.get("argument"));
						list.add(one);
					}
				}
			}
			return ok("num", String.valueOf(unread), "list", Store.page(list, r));
		});
		Store.on(server, "/Home/Push/SetPushRead", r -> {
			Map<String, Object> p = find(pushes, "id", r.get("id"));
			if (p == null) {
				return fail("0", "消息不存在");
			}
			p.put("read", "1");
			return ok();
		});
	}
}
