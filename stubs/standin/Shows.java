/*
 * Part of the stand-in for the app's own web server (see StandInServer): /Home/Show/* and
 * /Home/Card/GetShowCardList. Cities (with provinces and hot cities), industries and exhibitions come
 * from stubs/standin/shows.json (another file can be named with -Dstandin.shows=PATH); each
 * exhibition's IM group (dialogid) is created in the IM stand-in when the data is loaded.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.find;
import static standin.Store.pick;
import static standin.Store.row;
import static standin.Store.s;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.IMStore;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Shows {

	private static Map<String, Object> data;
	/** The shows with their times (Unix seconds) and picture paths added. */
	static final List<Map<String, Object>> shows = new ArrayList<Map<String, Object>>();

	private static final String[] BASE = { "id", "title", "num", "startime", "endtime", "address", "catname",
			"cityname", "com", "acreage", "period", "cost", "dialogid" };
	private static final String[] TEXTS = { "content", "scope", "cost1", "attend", "fitment" };

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		return (List<Map<String, Object>>) m.get(key);
	}

	@SuppressWarnings("unchecked")
	static void register(StandInServer server) {
		try (Reader in = new InputStreamReader(
				new FileInputStream(System.getProperty("standin.shows", "stubs/standin/shows.json")),
				StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(in, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		long midnight = today.getTimeInMillis() / 1000;
		for (Map<String, Object> one : list(data, "shows")) {
			Map<String, Object> show = new java.util.LinkedHashMap<String, Object>(one);
			show.put("startime", String.valueOf(midnight + 86400L * ((Number) one.get("startday")).intValue() + 9 * 3600));
			show.put("endtime", String.valueOf(midnight + 86400L * ((Number) one.get("endday")).intValue() + 17 * 3600));
			List<String> pics = new ArrayList<String>();
			for (int i = 0; i < ((Number) one.get("pics")).intValue(); i++) {
				pics.add(Store.picture(server, Color.getHSBColor(0.15f * i + 0.5f, 0.6f, 0.8f)));
			}
			show.put("pics", pics);
			show.put("cityname", s(city(s(one, "cityid")), "name"));
			show.put("catname", s(cat(s(one, "catid")), "name"));
			shows.add(show);
			if (!s(show, "dialogid").isEmpty()) {
				// the group's picture: the show's first one, or a plain one when it has none
				String face = pics.isEmpty() ? Store.picture(server, Color.GRAY) : pics.get(0);
				IMStore.createGroup(s(show, "dialogid"), s(show, "title"), s(show, "owner"), "http://app.example" + face,
						s(show, "title") + "交流群");
			}
		}

		Store.on(server, "/Home/Show/GetCityList", r -> {
			List<Map<String, Object>> hots = new ArrayList<Map<String, Object>>();
			for (Object id : (List<Object>) data.get("hots")) {
				hots.add(pick(city(String.valueOf(id)), "id", "name"));
			}
			return ok("hots", hots, "list", list(data, "provinces"));
		});
		Store.on(server, "/Home/Show/GetCatList", r -> ok("list", list(data, "cats")));
		Store.on(server, "/Home/Show/GetShowList", r -> {
			long from = Long.parseLong(r.get("startime", "0"));
			long to = Long.parseLong(r.get("endtime", String.valueOf(Long.MAX_VALUE)));
			String city = r.get("cityid", "-1");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> show : shows) {
				if (Long.parseLong(s(show, "startime")) <= to && Long.parseLong(s(show, "endtime")) >= from
						&& (r.get("catid") == null || r.get("catid").equals(s(show, "catid")))
						&& ("-1".equals(city) || city.equals(s(show, "cityid")))) {
					Map<String, Object> one = pick(show, "id", "title", "address", "startime", "endtime", "dialogid");
					one.put("num", String.valueOf(cards(show).size()));
					list.add(one);
				}
			}
			// sort "1" (after a pull-down refresh): latest start first; otherwise earliest start first
			Comparator<Map<String, Object>> byStart = Comparator.comparing(m -> Long.parseLong(s(m, "startime")));
			list.sort("1".equals(r.get("sort")) ? byStart.reversed() : byStart);
			return ok("list", Store.page(list, r));
		});
		Store.on(server, "/Home/Show/GetShowInfo", r -> {
			Map<String, Object> show = find(shows, "id", r.get("id"));
			if (show == null) {
				return fail("0", "展会不存在");
			}
			// field names the long texts wanted (e.g. "scope,cost1"); without it the summary is sent
			Map<String, Object> info;
			if (r.get("field") == null) {
				info = pick(show, BASE);
				info.put("num", String.valueOf(cards(show).size()));
			} else {
				info = row();
				for (String f : r.get("field").split(",")) {
					if (java.util.Arrays.asList(TEXTS).contains(f.trim())) {
						info.put(f.trim(), s(show, f.trim()));
					}
				}
			}
			return ok("info", info);
		});
		Store.on(server, "/Home/Show/GetShowPic", r -> {
			Map<String, Object> show = find(shows, "id", r.get("id"));
			if (show == null) {
				return fail("0", "展会不存在");
			}
			List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
			for (Object p : (List<?>) show.get("pics")) {
				pics.add(row("pic", p));
			}
			return ok("pics", pics);
		});
		Store.on(server, "/Home/Card/GetShowCardList", r -> {
			Map<String, Object> show = find(shows, "id", r.get("showid"));
			if (show == null) {
				return fail("0", "展会不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> card : cards(show)) {
				Map<String, Object> one = pick(card, "id", "name", "jobtitle", "com");
				one.put("title", Cards.pubtitle(card));
				list.add(one);
			}
			return ok("num", String.valueOf(list.size()), "list", Store.page(list, r));
		});
	}

	private static Map<String, Object> city(String id) {
		for (Map<String, Object> p : list(data, "provinces")) {
			Map<String, Object> c = find(list(p, "citys"), "id", id);
			if (c != null) {
				return c;
			}
		}
		return row();
	}

	private static Map<String, Object> cat(String id) {
		for (Map<String, Object> g : list(data, "cats")) {
			Map<String, Object> c = find(list(g, "cats"), "id", id);
			if (c != null) {
				return c;
			}
		}
		return row();
	}

	/** The show's cards: one public card for each of its listed mobile numbers that has one. */
	private static List<Map<String, Object>> cards(Map<String, Object> show) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object tel : (List<?>) show.get("cards")) {
			for (Map<String, Object> card : Store.all(Cards.cards, "tel", String.valueOf(tel))) {
				if ("1".equals(s(card, "ispublic"))) {
					out.add(card);
					break;
				}
			}
		}
		return out;
	}
}
