/*
 * Part of the stand-in for the app's own web server (see StandInServer): /Home/Follow/*, the visit
 * records a user keeps on one of his cards (text, time and an optional picture).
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

public class Follows {

	/** id, uid, carid, content, pic, ftime */
	static final List<Map<String, Object>> follows = new ArrayList<Map<String, Object>>();

	static void register(StandInServer server) {
		Store.on(server, "/Home/Follow/AddFollow", r -> {
			Map<String, Object> card = find(Cards.cards, "id", r.get("carid"));
			if (card == null || !s(card, "uid").equals(r.get("uid"))) {
				return fail("0", "名片不存在");
			}
			if (r.get("content", "").trim().isEmpty() || !r.get("ftime", "").matches("\\d+")) {
				return fail("0", "请填写拜访内容和时间");
			}
			follows.add(row("id", Store.nextId(follows), "uid", r.get("uid"), "carid", r.get("carid"), "content",
					r.get("content").trim(), "pic", Store.keep(server, r, "pic"), "ftime", r.get("ftime")));
			return ok("errmsg", "添加成功");
		});
		Store.on(server, "/Home/Follow/GetFollowList", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : Store.all(follows, "carid", r.get("carid"))) {
				if (s(f, "uid").equals(r.get("uid"))) {
					list.add(pick(f, "pic", "content", "ftime"));
				}
			}
			// latest visit first
			list.sort((a, b) -> Long.compare(Long.parseLong(s(b, "ftime")), Long.parseLong(s(a, "ftime"))));
			return ok("list", Store.page(list, r));
		});
	}
}
