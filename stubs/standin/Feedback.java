/*
 * Part of the stand-in for the app's own web server (see StandInServer): /Home/Feedback/AddFeedback,
 * the help page /Public/help (shown in a WebView) and the app logo /Public/images/logo.png.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.row;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Feedback {

	/** id, uid, content, addtime */
	static final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();

	/** The feedback received so far (uid, content, addtime), oldest first. */
	public static List<Map<String, Object>> received() {
		synchronized (Store.class) {
			return new ArrayList<Map<String, Object>>(feedback);
		}
	}

	static void register(StandInServer server) {
		Store.on(server, "/Home/Feedback/AddFeedback", r -> {
			if (Accounts.user(r.get("uid")) == null) {
				return fail("0", "用户不存在");
			}
			if (r.get("content", "").trim().isEmpty()) {
				return fail("0", "请输入反馈内容");
			}
			feedback.add(row("id", Store.nextId(feedback), "uid", r.get("uid"), "content", r.get("content").trim(),
					"addtime", Store.now()));
			return ok("errmsg", "感谢您的反馈");
		});
		server.on("/Public/help", r -> "<html><head><meta charset=\"utf-8\"><title>使用帮助</title></head><body>"
				+ "<h3>使用帮助</h3>"
				+ "<p><b>添加名片</b>：在名片夹中拍照识别、手动填写或从通讯录导入。</p>"
				+ "<p><b>公开名片</b>：公开时选择交换条件（免费或礼品），别人换取后礼品记入您的礼品库存，可随时提取邮寄。</p>"
				+ "<p><b>人脉圈</b>：查看朋友公开的名片，并用交换条件换取。</p>"
				+ "<p><b>我的名片</b>：完善个人资料，发布产品与服务，接收询价。</p>"
				+ "<p><b>展会</b>：按地区、行业和月份查找展会，查看参展名片并加入展会群聊。</p>"
				+ "<p><a href=\"/Public/help\">返回顶部</a></p></body></html>");
		byte[] logo = Store.png(new Color(0x2196f3), 200, 200);
		server.on("/Public/images/logo.png", r -> new StandInServer.Raw("image/png", logo));
	}
}
