/*
 * Stands in for the business-card OCR service (POST /rest/160601/ocr/ocr_business_card.json on
 * dm-57.data.aliyun.com), served by StandInServer. The base64 image of the JSON body (a JSON string, so
 * a raw line break in it is not read: the answer is success false) is read with
 * Debian's tesseract (chi_sim+eng); the fields are picked from its text by pattern and answered in
 * the service's shape: outputs[0].outputValue.dataValue is a JSON text with name, company,
 * department, title, tel_cell, tel_work, addr, email (lists, name a text), request_id and success.
 */
package standin;

import static standin.Store.row;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ocr {

	private static final Pattern IMAGE = Pattern.compile("\"dataValue\"\\s*:\\s*\"([^\"\\n]*)\"");
	private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
	private static final Pattern LANDLINE = Pattern.compile("(?<!\\d)(0\\d{2,3})[-－ ]?(\\d{7,8})(?!\\d)");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,4}$");

	static void register(StandInServer server) {
		server.on("/rest/160601/ocr/ocr_business_card.json", r -> {
			Matcher m = IMAGE.matcher(new String(r.body, StandardCharsets.UTF_8));
			Map<String, Object> out;
			try {
				out = read(Base64.getMimeDecoder().decode(m.find() ? m.group(1).replace("\\n", "") : ""));
			} catch (IllegalArgumentException e) {
				out = row("success", false);
			}
			out.put("request_id", UUID.randomUUID().toString());
			return row("outputs", List.of(row("outputLabel", "ocr_business_card", "outputMulti", row(),
					"outputValue", row("dataType", 50, "dataValue", new Gson().toJson(out)))));
		});
	}

	/** Runs tesseract on the image and picks the card's fields from its lines. */
	static Map<String, Object> read(byte[] image) throws Exception {
		if (image.length == 0) {
			return row("success", false);
		}
		File file = File.createTempFile("ocr", ".img");
		try {
			Files.write(file.toPath(), image);
			Process p = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng")
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String text = new String(StandInServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				return row("success", false);
			}
			return fields(text);
		} finally {
			file.delete();
		}
	}

	static Map<String, Object> fields(String text) {
		List<String> cells = new ArrayList<String>();
		List<String> works = new ArrayList<String>();
		List<String> emails = new ArrayList<String>();
		List<String> companies = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		List<String> addrs = new ArrayList<String>();
		List<String> departments = new ArrayList<String>();
		String name = "";
		for (String raw : text.split("\\R")) {
			// tesseract puts spaces between Chinese characters; keep them only between Latin words
			String line = raw.trim().replaceAll("(?<=[^\\x00-\\xff])\\s+|\\s+(?=[^\\x00-\\xff])", "");
			if (line.isEmpty()) {
				continue;
			}
			String digits = line.replaceAll("(?<=\\d)[\\s-](?=\\d)", "");
			Matcher m = EMAIL.matcher(line);
			while (m.find()) {
				emails.add(m.group());
			}
			m = MOBILE.matcher(digits);
			while (m.find()) {
				cells.add(m.group());
			}
			m = LANDLINE.matcher(line);
			while (m.find()) {
				works.add(m.group(1) + "-" + m.group(2));
			}
			String words = line.replaceAll("^(地址|职务|职位|公司|部门)[:：]?", "");
			if (words.matches(".*(公司|集团|企业|工作室|事务所|研究院|银行|学校|大学|医院|中心)$") && companies.isEmpty()) {
				companies.add(words);
			} else if (words.matches(".*[省市区县].*[路街道号楼].*") && addrs.isEmpty()) {
				addrs.add(words);
			} else if (words.matches(".*(部|处|科)$") && words.length() <= 10 && departments.isEmpty()) {
				departments.add(words);
			} else if (words.matches(".*(经理|总监|主管|总裁|董事长|董事|主任|总经理|工程师|经理人|设计师|专员|顾问|CEO|CTO|Manager|Director|Engineer|助理|会计|律师|秘书)$")
					&& words.length() <= 20 && titles.isEmpty()) {
				titles.add(words);
			} else if (name.isEmpty() && NAME.matcher(words).matches() && !words.matches(".*(电话|手机|传真|邮箱|地址|网址|名片).*")) {
				name = words;
			}
		}
		// the app shows title and addr as the text between the quotes of their list: [""] gives ""
		return row("success", true, "name", name, "company", companies, "department", departments, "title",
				titles.isEmpty() ? List.of("") : titles, "tel_cell", cells, "tel_work", works, "addr",
				addrs.isEmpty() ? List.of("") : addrs, "email", emails);
	}
}
