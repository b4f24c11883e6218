/*
 * Drives the exhibition group-chat flow under Robolectric, from an exhibition summary through the
 * group screen into the chat, its drop-down menu, the member list and member cards. The helpers
 * chain together: groupOfShow opens the summary and follows its group entry, chat presses the join
 * button and builds the chat screen, and menu opens the chat's drop-down and follows one item.
 * Logins, group membership, messages and receive options live in IMStore and TestSupport, so each
 * test logs in first, and the last login decides the current user. Assertions read both the
 * rendered views and IMStore, to check what was shown, stored, muted or left.
 */
package com.example.onemetersunlight;

import static com.example.onemetersunlight.TestSupport.login;
import static com.example.onemetersunlight.TestSupport.texts;
import static com.example.onemetersunlight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onemetersunlight.activity.exhibition.ExhibitionAbstractActivity;
import com.example.onemetersunlight.activity.immediately.AddMyCardActivity;
import com.example.onemetersunlight.activity.immediately.ChitchatActivity;
import com.example.onemetersunlight.activity.immediately.GroupChatActivity;
import com.example.onemetersunlight.activity.immediately.GroupChatInfoActivity;
import com.example.onemetersunlight.activity.immediately.GroupListActivity;
import com.example.onemetersunlight.activity.immediately.PeopleChatActivity;
import com.example.onemetersunlight.activity.cardcase.AddressBookCardActivity;
import com.example.onemetersunlight.util.img.ClipImgActivity;
import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** An exhibition's group chat, reached from the exhibition summary. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobsTest {

	/** The group-chat entry of exhibition showId's summary, as the user taps it: the started GroupChatActivity. */
	private static GroupChatActivity groupOfShow(String showId) {
		// setup() takes the summary through create, start, resume and visible, so it begins
		// loading the exhibition named by the id extra.
		ExhibitionAbstractActivity show = Robolectric.buildActivity(ExhibitionAbstractActivity.class,
				new Intent().putExtra("id", showId)).setup().get();
		TextView hall = show.findViewById(R.id.textView_exhibition_hall);
		// The hall text is filled only after the summary's data arrives, and waiting for it keeps
		// the group-entry click from racing that load.
		until(() -> hall.getText().length() > 0);
		show.findViewById(R.id.textView_zhan_hui).performClick();
		// Robolectric only records started activities, so the Intent recorded by the click is
		// popped here and built into a running GroupChatActivity.
		Intent next = shadowOf(show).getNextStartedActivity();
		return Robolectric.buildActivity(GroupChatActivity.class, next).setup().get();
	}

	/** Joins (or finds oneself already in) the group and returns the chat screen it opens. */
	private static ActivityController<ChitchatActivity> chat(String showId) {
		GroupChatActivity group = groupOfShow(showId);
		// Whether the user just joined or was already a member, this button is expected to start
		// the chat screen, as the class-name check below requires.
		group.findViewById(R.id.button1).performClick();
		Intent next = shadowOf(group).getNextStartedActivity();
		assertEquals(ChitchatActivity.class.getName(), next.getComponent().getClassName());
		// Returns the controller rather than the activity so that tests can drive pause, stop and
		// resume themselves.
		return Robolectric.buildActivity(ChitchatActivity.class, next).setup();
	}

	private static Intent menu(Activity chat, int position) {
		chat.findViewById(R.id.ly_xiala).performClick();
		// The drop-down opens as a popup window whose content view is a ListView, and the
		// application shadow's latest popup is that one.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The position doubles as the row id; the tests use item 0 for group info and item 1 for
		// the member list, and the Intent that item starts is returned.
		items.performItemClick(null, position, position);
		return shadowOf(chat).getNextStartedActivity();
	}

	/**
	 * Each row is built afresh with a null convertView, so rows that would be off screen are
	 * included in the joined text too.
	 */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/**
	 * A one-element text message, in the form IMStore.deliverGroupMessage takes, used as if
	 * another member had sent it.
	 */
	private static TIMMessage text(String s) {
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(s);
		msg.addElement(elem);
		return msg;
	}

	/** User 2 is not in show 2's group (owned by user 1): sees it, joins, and the chat opens for it. */
	@Test
	public void groupShownThenJoined() {
		login("13800000002", "123456");
		GroupChatActivity group = groupOfShow("2");
		String screen = texts(group.getWindow().getDecorView());
		// Before the join the count reads one member, the owner alone.
		assertTrue(screen, screen.contains("华南国际物流与供应链博览会") && screen.contains("（共1人）"));
		// The show's picture loads asynchronously, so the test waits for the drawable before
		// pressing join.
		until(() -> ((ImageView) group.findViewById(R.id.imageView1)).getDrawable() != null); // the show's picture
		group.findViewById(R.id.button1).performClick();
		Intent next = shadowOf(group).getNextStartedActivity();
		// The chat Intent carries the group id and the owner's phone, and the member count rising
		// to 2 shows that the click made the join.
		assertEquals("show-group-2", next.getStringExtra("groupId"));
		assertEquals("13800000001", next.getStringExtra("phoneGroup"));
		assertEquals(2, IMStore.getMembers("show-group-2").size());
	}

	/** Show 2's group is owned by user 1 (join answers 10013) and has no message yet: leaving must not crash. */
	@Test
	public void ownerOpensEmptyGroupAndLeaves() {
		login("13800000001", "123456");
		ActivityController<ChitchatActivity> chat = chat("2");
		// Pausing then stopping runs the leave path on a group with no messages, and the list must
		// still be empty afterwards.
		chat.pause().stop();
		assertEquals(0, ((ListView) chat.get().findViewById(R.id.lv_msg_items)).getCount());
	}

	@Test
	public void storedLiveEmojiAndPictureMessages() throws Exception {
		login("13800000001", "123456");
		// Delivered before the chat opens, so it must come back as a stored message when the chat
		// loads its history.
		IMStore.deliverGroupMessage("show-group-1", "13800000002", text("欢迎参展"));
		ActivityController<ChitchatActivity> controller = chat("1");
		ChitchatActivity chat = controller.get();
		ListView list = chat.findViewById(R.id.lv_msg_items);
		assertTrue(rows(list).contains("欢迎参展"));

		// Delivered while the chat is open, so it must reach the list live, without a reload.
		IMStore.deliverGroupMessage("show-group-1", "13800000002", text("展位在A区"));
		assertTrue(rows(list).contains("展位在A区"));

		chat.findViewById(R.id.btn_emoji).performClick();
		// The emoji pages fill asynchronously, and waiting for more than one child gives the loop
		// below a GridView to find; it clicks the first cell of the first grid only.
		until(() -> chat.<ViewGroup>findViewById(R.id.vPagerEmoji).getChildCount() > 1);
		ViewGroup pager = chat.findViewById(R.id.vPagerEmoji);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof GridView) {
				((GridView) pager.getChildAt(i)).performItemClick(null, 0, 0);
				break;
			}
		}
		EditText input = chat.findViewById(R.id.et_msg_input);
		input.append("你好");
		// The first emoji's code is inserted as text ahead of the typed words, and the same string
		// is what the send stores.
		assertEquals("[f000]你好", input.getText().toString());
		chat.findViewById(R.id.btn_send_msg).performClick();
		// Asking for one message with no anchor returns the newest, which is the one just sent;
		// the list then holds 3 rows: stored, live and sent.
		List<TIMMessage> stored = IMStore.getMessages("show-group-1", 1, null);
		assertEquals("[f000]你好", ((TIMTextElem) stored.get(0).getElement(0)).getText());
		assertEquals(3, list.getCount());

		// A picture from the gallery, cropped, then sent.
		File png = new File(chat.getCacheDir(), "pick.png");
		// A 60x40 solid-colour PNG is written to the cache dir so that the picker's answer points
		// at a real file.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat.findViewById(R.id.btn_send_photo).performClick();
		// The photo button starts a picker for a result, and answering it with the file's Uri
		// makes the chat start the crop screen, also for a result.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent clipIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
		ClipImgActivity clip = Robolectric.buildActivity(ClipImgActivity.class, clipIntent).setup().get();
		// bt_text confirms the crop, and the crop screen's result Intent is handed back to the
		// chat, which then sends an image message as the newest stored one.
		clip.findViewById(R.id.bt_text).performClick();
		shadowOf(chat).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
		TIMMessage sent = IMStore.getMessages("show-group-1", 1, null).get(0);
		assertTrue(sent.getElement(0) instanceof TIMImageElem);
		assertEquals(4, list.getCount());

		controller.pause();
		// Pausing the chat leaves the group with no unread messages.
		assertEquals(0, IMStore.getUnread("show-group-1"));
	}

	@Test
	public void groupInfoMuteAndQuit() {
		login("13800000001", "123456");
		ActivityController<ChitchatActivity> chat = chat("1");
		// Item 0 leads to group info, and the chat is paused as it would be when another screen
		// covers it.
		Intent next = menu(chat.get(), 0);
		chat.pause();
		GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class, next).setup().get();
		String screen = texts(info.getWindow().getDecorView());
		assertTrue(screen, screen.contains("中国国际广告传媒博览会交流群") && screen.contains("群聊成员（2/200）"));

		// Ticking this box sets the self receive option to ReceiveNotNotify, which receives
		// messages without notifying.
		info.findViewById(R.id.checkBox_shi_fou_gong_kai).performClick();
		assertEquals(TIMGroupReceiveMessageOpt.ReceiveNotNotify, IMStore.getSelfRecvOpt("show-group-1"));

		// Quitting finishes the info screen and drops the group from 2 members to 1.
		info.findViewById(R.id.button_delete).performClick();
		assertTrue(info.isFinishing());
		assertEquals(1, IMStore.getMembers("show-group-1").size());
		// When the chat resumes after the user has left the group, it finishes itself.
		chat.resume();
		assertTrue(chat.get().isFinishing());
	}

	@Test
	public void memberListPageCardAndSave() throws Exception {
		login("13800000002", "123456");
		// Both users log in and user 1, logged in last, is the current one.
		login("13800000001", "123456");
		ActivityController<ChitchatActivity> chat = chat("1");
		GroupListActivity members = Robolectric.buildActivity(GroupListActivity.class, menu(chat.get(), 1))
				.setup().get();
		ListView list = members.findViewById(R.id.listView_user_info);
		assertEquals(1, list.getCount());
		// A member row shows the company and a title--name line.
		assertTrue(rows(list).contains("上海华彩广告有限公司") && rows(list).contains("市场总监--李娜"));

		// The tap opens the member's screen, whose button1 leads to the card screen; the card's
		// name fills in asynchronously as name--title.
		list.performItemClick(null, 0, 0);
		PeopleChatActivity member = Robolectric.buildActivity(PeopleChatActivity.class,
				shadowOf(members).getNextStartedActivity()).setup().get();
		assertTrue(texts(member.getWindow().getDecorView()).contains("上海华彩广告有限公司  市场总监"));
		member.findViewById(R.id.button1).performClick();
		AddMyCardActivity card = Robolectric.buildActivity(AddMyCardActivity.class,
				shadowOf(member).getNextStartedActivity()).setup().get();
		TextView name = card.findViewById(R.id.TextView_people_name);
		until(() -> name.getText().length() > 0);
		assertEquals("李娜--市场总监", name.getText().toString());
		assertTrue(texts(card.getWindow().getDecorView()).contains("13800000002"));

		card.findViewById(R.id.button1).performClick();
		AddressBookCardActivity save = Robolectric.buildActivity(AddressBookCardActivity.class,
				shadowOf(card).getNextStartedActivity()).setup().get();
		// The baseline is taken before saving, so cards with this name that are already stored do
		// not affect the check.
		int before = cardsNamed("李娜");
		// ly_select saves the card, which shows up as one more card with this name in user 1's
		// list on the server.
		save.findViewById(R.id.ly_select).performClick();
		until(() -> cardsNamed("李娜") == before + 1);
	}

	/** Without network the member's card screen closes its dialog and says so; its add button then does nothing. */
	@Test
	public void memberCardWithoutNetwork() {
		login("13800000002", "123456");
		login("13800000001", "123456");
		GroupListActivity members = Robolectric.buildActivity(GroupListActivity.class, menu(chat("1").get(), 1))
				.setup().get();
		((ListView) members.findViewById(R.id.listView_user_info)).performItemClick(null, 0, 0);
		PeopleChatActivity member = Robolectric.buildActivity(PeopleChatActivity.class,
				shadowOf(members).getNextStartedActivity()).setup().get();
		member.findViewById(R.id.button1).performClick();
		Intent next = shadowOf(member).getNextStartedActivity();
		// The card screen is built inside the offline block so that its load fails there.
		TestSupport.offline(() -> {
			AddMyCardActivity card = Robolectric.buildActivity(AddMyCardActivity.class, next).setup().get();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
			card.findViewById(R.id.button1).performClick();
			// With no card loaded, the add button starts no screen.
			assertNull(shadowOf(card).getNextStartedActivity());
		});
	}

	/** User 1, on another phone, is in show 1's group (user 2's) with the signature sign. */
	private static void user1Signs(String sign) {
		// The callback ignores both outcomes, so the calls below rely on the IM manager completing
		// them in order.
		TIMCallBack none = new TIMCallBack() {
			public void onError(int code, String desc) {
			}

			public void onSuccess() {
			}
		};
		// IM calls made as user 1 (log in, join show 1's group, set nickname and signature), after
		// which user 2 is logged back in so the app's session is user 2's again.
		TIMManager.getInstance().login("13800000001", "", none);
		TIMGroupManager.getInstance().applyJoinGroup("show-group-1", "", none);
		TIMFriendshipManager.ModifyUserProfileParam p = new TIMFriendshipManager.ModifyUserProfileParam();
		p.setNickname("张伟");
		p.setSelfSignature(sign);
		TIMFriendshipManager.getInstance().modifyProfile(p, none);
		TIMManager.getInstance().login("13800000002", "", none);
	}

	/** A member with an empty or one-word signature (no card in it) is shown by nickname. */
	@Test
	public void memberWithoutCardSignatureShownByNickname() {
		login("13800000002", "123456");
		// Each signature rebuilds the chat and member list, so the profile just written is the one
		// read.
		for (String sign : new String[] { "", "忙碌中" }) {
			user1Signs(sign);
			GroupListActivity members = Robolectric.buildActivity(GroupListActivity.class, menu(chat("1").get(), 1))
					.setup().get();
			// With no card data in the signature, the row falls back to the nickname and a
			// no-more-information line.
			assertEquals("张伟\n暂无更多信息\n", rows(members.findViewById(R.id.listView_user_info)));
		}
	}

	/** How many of user 1's cards on the stand-in server carry name. */
	private static int cardsNamed(String name) {
		try {
			// Posts a form for uid 1, first page, up to 100 cards, to the card list endpoint.
			HttpURLConnection c = (HttpURLConnection) new URL("http://cards.example/Home/Card/GetCardList")
					.openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write("uid=1&page=1&num=100".getBytes("UTF-8"));
			try (InputStream in = c.getInputStream()) {
				String body = new String(in.readAllBytes(), "UTF-8");
				// The limit -1 keeps trailing empty pieces, so pieces minus one is the count of
				// quoted matches; a body with two matches splits into 3 pieces and returns 2.
				return body.split("\"" + name + "\"", -1).length - 1;
			}
		} catch (Exception e) {
			// Any I/O failure fails the test instead of being counted as zero cards.
			throw new AssertionError(e);
		}
	}
}
