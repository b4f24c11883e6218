/*
 * Part of the stand-in for the app's own web server (see StandInServer): small helpers shared by the
 * area classes. Every stored record is a map of JSON field names to values; all endpoints run under
 * one lock, so the areas can read each other's records.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Store {

	private Store() {
	}

	/** Registers an endpoint that runs under the shared lock. */
	static void on(StandInServer server, String path, StandInServer.Endpoint endpoint) {
		server.on(path, r -> {
			synchronized (Store.class) {
				return endpoint.answer(r);
			}
		});
	}

	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/** A field as text, "" when absent. */
	static String s(Map<String, Object> row, String key) {
		Object v = row.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	/** A copy of the named fields, "" for absent ones. */
	static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			m.put(k, s(row, k));
		}
		return m;
	}

	/** The first row whose field equals value, or null. */
	static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> r : rows) {
			if (value != null && value.equals(s(r, key))) {
				return r;
			}
		}
		return null;
	}

	/** The rows whose field equals value. */
	static List<Map<String, Object>> all(List<Map<String, Object>> rows, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			if (value != null && value.equals(s(r, key))) {
				out.add(r);
			}
		}
		return out;
	}

	/** One past the largest numeric id of the rows. */
	static String nextId(List<Map<String, Object>> rows) {
		int max = 0;
		for (Map<String, Object> r : rows) {
			max = Math.max(max, Integer.parseInt(s(r, "id")));
		}
		return String.valueOf(max + 1);
	}

	/** The page asked for by the request's page (from 1) and num parameters. */
	static <T> List<T> page(List<T> all, StandInServer.Request r) {
		int page = Math.max(1, r.getInt("page", 1));
		int num = Math.max(1, r.getInt("num", 10));
		long from = (long) (page - 1) * num;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + num)));
	}

	/** Now as the app's server sends times: Unix seconds. */
	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Keeps an uploaded file, answering its path, or "" when there is none. */
	static String keep(StandInServer server, StandInServer.Request r, String name) {
		List<StandInServer.Part> parts = r.files.get(name);
		return parts == null || parts.isEmpty() ? "" : server.keep(parts.get(0));
	}

	/** A plain picture (a coloured card with a band), kept like an upload; answers its path. */
	static String picture(StandInServer server, Color color) {
		return server.keep(new StandInServer.Part("pic.png", png(color, 400, 240)));
	}

	static byte[] png(Color color, int w, int h) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(color);
			g.fillRect(0, 0, w, h);
			g.setColor(Color.WHITE);
			g.fillRect(0, h * 2 / 3, w, h / 6);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
