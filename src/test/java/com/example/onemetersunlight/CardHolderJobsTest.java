/*
 * Robolectric tests of the main screen's card holder and the screens a saved card opens. They
 * cover filling the A-Z lists from the server into the local provider, the side bar, filtering,
 * search, exchanging free and paid cards, making a card public or private, editing, deleting,
 * contact actions, the customer circle, the visit log, the QR image and offline behaviour. Tests
 * put cards into the server through Cards before main() logs in, so the first list load already
 * holds them. tel() gives each card its own mobile number, so tests sharing server data do not
 * match each other's cards. Asynchronous loads are awaited with until, and offline branches expect
 * their progress dialog to be dismissed.
 */
package com.example.onemetersunlight;

import static com.example.onemetersunlight.TestSupport.started;
import static com.example.onemetersunlight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.MessageListActivity;
import com.example.onemetersunlight.activity.cardcase.CarInfoActivity;
import com.example.onemetersunlight.activity.cardcase.CardCircleActivity;
import com.example.onemetersunlight.activity.cardcase.CardCircleInforActivity;
import com.example.onemetersunlight.activity.cardcase.FollowUpActivity;
import com.example.onemetersunlight.activity.cardcase.PublicityActivity;
import com.example.onemetersunlight.activity.cardcase.UpdateCardInfoActivity;
import com.example.onemetersunlight.activity.cardcase.price.AskPriceActivity;
import com.example.onemetersunlight.activity.othercard.OtherCardActivity;
import com.example.onemetersunlight.activity.othercard.OthersProductAndServiceInfo;
import com.example.onemetersunlight.activity.personage.LogInActivity;
import com.example.onemetersunlight.activity.personage.RegisterActivity;
import com.example.onemetersunlight.dispose.bean.GetCardListBean;
import com.example.onemetersunlight.dispose.bean.GetFollowListBean;
import com.example.onemetersunlight.dispose.bean.SearchCardBean;
import com.example.onemetersunlight.util.MD5;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.sort.SideBar;
import com.example.onemetersunlight.util.sort.SortAdapter;
import com.example.onemetersunlight.util.sort.SortModel;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.time.DateTimeUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.Cards;
import standin.Pushes;

/** The card holder tab of the main screen, and a saved card and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardHolderJobsTest {

	private static final Uri CARDS = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
	/**
	 * Added to the clock in tel() so that two calls within the same microsecond still give
	 * different numbers.
	 */
	private static int serial;

	/** Logs user 1 in and waits until the holder's first list is shown. */
	private static MainActivity main() {
		// Logging in alone is not enough; the title only reads "my private cards(" once the first
		// list has loaded.
		MainActivity m = TestSupport.login("13800000001", "123456");
		until(() -> text(m, R.id.tv_base_content_title).startsWith("我的私有名片("));
		return m;
	}

	/** A mobile number no other card has. */
	private static String tel() {
		// Microseconds plus the counter, taken mod 10^8 and zero-padded to eight digits after
		// "137". For example, a sum ending in 4567 gives 13700004567, always eleven digits.
		return "137" + String.format("%08d", (System.nanoTime() / 1000 + serial++) % 100000000);
	}

	/** A card put straight into uid's holder on the stand-in; answers its id. */
	private static String card(String uid, String ispublic, String pubcond, String name, String tel) {
		// Every card made here has the same job and company. ispublic "1" makes it public and "2"
		// private, and pubcond picks its gift condition.
		return Cards.addCard(uid, ispublic, pubcond, "name", name, "tel", tel, "jobtitle", "经理", "com", "杭州测试有限公司");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static <T extends Activity> T open(Class<T> type, Activity from) {
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The local provider's row of name: "jobtitle ispublic isexchange pubtitle wid", or null. */
	private static String stored(Activity a, String name) {
		// Only the five listed columns are read, and only the first row with that name.
		try (Cursor c = a.getContentResolver().query(CARDS,
				new String[] { "jobtitle", "ispublic", "isexchange", "pubtitle", "wid" }, "name=?", new String[] { name },
				null)) {
			// Values are joined by single spaces, so an empty pubtitle shows as two spaces before
			// the wid.
			return c.moveToFirst() ? c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3)
					+ " " + c.getString(4) : null;
		}
	}

	private static int row(ListView list, String name) {
		// Returns -1 while the adapter is still null or the name is absent, so until can poll it.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (name.equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps name in the private (or public) list and opens the CarInfoActivity it starts, loaded. */
	private static CarInfoActivity open(MainActivity m, String name, boolean pub) {
		// The public tab uses a separate ListView, which is why the list id is chosen by pub too.
		if (pub) {
			m.findViewById(R.id.rb_two).performClick();
		}
		ListView list = m.findViewById(pub ? R.id.country_lvcountry_one : R.id.country_lvcountry);
		until(() -> row(list, name) >= 0);
		list.performItemClick(null, row(list, name), 0);
		CarInfoActivity c = open(CarInfoActivity.class, m);
		// The detail screen fills its fields from the server; the name shown is the sign that
		// loading has finished.
		until(() -> text(c, R.id.textView_name).equals(name));
		return c;
	}

	/** Opens the "more" drop-down of the card screen; its rows: 编辑, 保存通讯录, 短信发送, 微信分享, 删除. */
	private static ListView menu(CarInfoActivity c) {
		c.findViewById(R.id.ly_xiala).performClick();
		// The drop-down is shown as a PopupWindow whose content view is the menu list. Tests click
		// it by position: 0 edit, 1 save to contacts, 2 SMS, 3 WeChat share, 4 delete.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The view id of the newest shown dialog that has one (waits for it). */
	private static View dialogView(int id) {
		// One-element array because the lambda can only write through an effectively final
		// reference. The loop keeps the last match, so the newest shown dialog wins.
		View[] found = new View[1];
		until(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(id) != null) {
					found[0] = d.findViewById(id);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Types keyword into the search tab and waits for result rows (position 0 is the list's header). */
	private static ListView search(MainActivity m, String keyword) {
		m.findViewById(R.id.rb_four).performClick();
		ListView list = m.findViewById(R.id.list_view);
		((EditText) m.findViewById(R.id.editText_sosu)).setText(keyword);
		// More than two positions are needed because the list also has a header at 0 and one more
		// position at the end. One real result therefore gives a count of 3.
		until(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 2);
		return list;
	}

	private static CardCircleInforActivity openFound(MainActivity m, ListView list, String id) {
		// Positions 0 and count − 1 are skipped, so only result rows are cast to SearchCard.
		for (int i = 1; i < list.getCount() - 1; i++) {
			SearchCardBean.SearchCard found = (SearchCardBean.SearchCard) list.getItemAtPosition(i);
			if (id.equals(found.getId())) {
				list.performItemClick(null, i, 0);
				return open(CardCircleInforActivity.class, m);
			}
		}
		throw new AssertionError("no search result with id " + id);
	}

	private static List<String> circle(CarInfoActivity c) {
		// The six circle slots are read in screen order, so two batches can be compared entry by
		// entry.
		List<String> six = new ArrayList<String>();
		for (int id : new int[] { R.id.textView_one_circle, R.id.textView_two_circle, R.id.textView_three_circle,
				R.id.textView_four_circle, R.id.textView_fiver_circle, R.id.textView_six_circle }) {
			six.add(text(c, id));
		}
		return six;
	}

	// the first run fills the provider from GetCardList; A-Z lists per tab, side bar, filter
	@Test
	public void holderListsAreFilledFromServerSortedAndFiltered() {
		// A private card of user 1; it must appear in the private list only.
		String id = card("1", "2", null, "周一鸣", tel());
		String depot = tel();
		// Its name starts with its own number, so filtering by that number must still count the
		// card once.
		card("1", "1", "7", depot + "号仓库", depot); // its name and its phone both match the filter
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a list selection shows only then
		MainActivity m = main();
		// The fields read job, ispublic 1, isexchange 2, pubtitle "free" and wid 1 for a public
		// card synced from the server.
		assertEquals("市场总监 1 2 免费 1", stored(m, "李娜"));
		assertEquals("技术总监 1 2 一包中华烟 2", stored(m, "王强"));
		// The new private card has an empty pubtitle, which leaves two spaces before its id.
		assertEquals("经理 2 2  " + id, stored(m, "周一鸣"));
		ListView own = m.findViewById(R.id.country_lvcountry);
		assertTrue(row(own, "周一鸣") >= 0);
		assertEquals(-1, row(own, "李娜"));
		// The title's count follows the adapter's count on each tab.
		assertEquals("我的私有名片(" + own.getAdapter().getCount() + ")", text(m, R.id.tv_base_content_title));

		m.findViewById(R.id.rb_two).performClick();
		ListView pub = m.findViewById(R.id.country_lvcountry_one);
		assertEquals("我的公开名片(" + pub.getAdapter().getCount() + ")", text(m, R.id.tv_base_content_title));
		assertEquals(pub.getAdapter().getCount() + "位联系人", text(m, R.id.TextView_people_number));
		int li = row(pub, "李娜");
		int wang = row(pub, "王强");
		assertTrue(li >= 0 && li < wang && row(pub, "周一鸣") == -1);
		// Sort letters are the first pinyin letter of the name.
		assertEquals("L", ((SortModel) pub.getAdapter().getItem(li)).getSortLetters());

		SideBar bar = m.findViewById(R.id.sidrbar);
		assertTrue(bar.getHeight() > 0);
		// The touch goes to the middle of slot 22 of the side bar's letter table: y = 22.5 ×
		// height / number of letters. The existing comment names the letter there.
		float y = (22 + 0.5f) * bar.getHeight() / SideBar.letters.length; // "W"
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		assertEquals("W", text(m, R.id.dialog));
		int w = ((SortAdapter) pub.getAdapter()).getPositionForSection('W');
		// The side bar selects the first position of that section, which becomes visible only in
		// non-touch mode.
		until(() -> pub.getSelectedItemPosition() == w);

		EditText filter = m.findViewById(R.id.filter_edit);
		// A partial number keeps only cards whose number contains it, and drops the card with
		// another number.
		filter.setText("1380000000");
		assertTrue(pub.getAdapter().getCount() >= 1 && row(pub, "王强") == -1);
		for (int i = 0; i < pub.getAdapter().getCount(); i++) {
			assertTrue(((SortModel) pub.getAdapter().getItem(i)).getTel().contains("1380000000"));
		}
		filter.setText(depot);
		assertEquals("1位联系人", text(m, R.id.TextView_people_number));
		// Pinyin of name letters also filters; "wangq" leaves one contact.
		filter.setText("wangq");
		assertEquals("1位联系人", text(m, R.id.TextView_people_number));
		pub.performItemClick(null, 0, 0);
		Intent info = started(m);
		assertEquals(CarInfoActivity.class.getName(), info.getComponent().getClassName());
		// The detail screen is started with the card's id as a string extra.
		assertEquals("2", info.getStringExtra("id"));
	}

	// a new account: the empty holder shows "(0)" and its empty page on both tabs
	@Test
	public void emptyHolderShowsEmptyPagesOnBothTabs() {
		String tel = tel();
		TestSupport.server();
		// A fresh account is registered through the screens, so its holder starts with no cards.
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class, TestSupport.launchIntent()).setup().get();
		login.findViewById(R.id.TextView_select).performClick();
		RegisterActivity register = open(RegisterActivity.class, login);
		((EditText) register.findViewById(R.id.editText_user_phone_number)).setText(tel);
		register.findViewById(R.id.TextView_number).performClick();
		// The verification code is read back from Accounts once the code request has reached it.
		until(() -> Accounts.lastCode(tel) != null);
		((EditText) register.findViewById(R.id.editTex_number)).setText(Accounts.lastCode(tel));
		((EditText) register.findViewById(R.id.editTex_password)).setText("abc123");
		register.findViewById(R.id.button_stim).performClick();
		// Registration finishes its screen on success; only then can the new account log in.
		until(register::isFinishing);

		MainActivity m = TestSupport.login(tel, "abc123");
		until(() -> "我的私有名片(0)".equals(text(m, R.id.tv_base_content_title)));
		m.findViewById(R.id.rb_two).performClick();
		assertEquals("我的公开名片(0)", text(m, R.id.tv_base_content_title));
		// On the public tab, RelativeLayout_one is the empty page shown for zero cards.
		assertEquals(View.VISIBLE, m.findViewById(R.id.RelativeLayout_one).getVisibility());
		m.findViewById(R.id.rb_one).performClick();
		assertEquals("我的私有名片(0)", text(m, R.id.tv_base_content_title));
	}

	// the holder tab without network right after logging in: the holder shows its (empty) local list, which the
	// filter box filters, and each request of the tab gives up its progress dialog
	@Test
	public void holderTabWithoutNetwork() {
		TestSupport.server();
		// Login runs online so that it produces the main screen's Intent; the main screen itself
		// is then built offline.
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class, TestSupport.launchIntent()).setup().get();
		((EditText) login.findViewById(R.id.editText_user_phone_number)).setText("13800000001");
		((EditText) login.findViewById(R.id.user_password)).setText("123456");
		login.findViewById(R.id.button_stim).performClick();
		Intent main = started(login);
		TestSupport.offline(() -> {
			MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			// The list request fails without network, and its progress dialog must close.
			TestSupport.dialogDismissed();
			assertEquals("我的私有名片(0)", text(m, R.id.tv_base_content_title));
			((EditText) m.findViewById(R.id.filter_edit)).setText("李");
			assertEquals("0位联系人", text(m, R.id.TextView_people_number));
			m.findViewById(R.id.rb_three).performClick();
			TestSupport.dialogDismissed();
			m.findViewById(R.id.rb_four).performClick();
			((EditText) m.findViewById(R.id.editText_sosu)).setText("钱多多");
			TestSupport.dialogDismissed();
		});
	}

	// a free card: exchanged at once, then pulled into the provider by the new main screen.
	// Viewing one's own public card first must not count it as an exchanged one.
	@Test
	public void freeCardIsExchangedAndPulledIntoTheHolder() {
		String tel = tel();
		// Public card of user 2 with the condition seen as free, found below through search by its
		// unique number.
		String id = card("2", "1", "7", "孙晓梅", tel);
		MainActivity m = main();
		// Opening and closing one's own public card must leave its stored isexchange at 2.
		open(m, "李娜", true).finish();
		assertEquals("市场总监 1 2 免费 1", stored(m, "李娜"));

		CardCircleInforActivity c = openFound(m, search(m, tel), id);
		until(() -> "免费获取".equals(text(c, R.id.textView_lipin_name)));
		assertEquals(tel, text(c, R.id.textView_phone));
		c.findViewById(R.id.textView_btn_song).performClick();
		// A free condition shows a value of 0.00 in the confirm dialog.
		assertEquals("价值：0.00元", ((TextView) dialogView(R.id.textView_pice)).getText().toString());
		dialogView(R.id.button_strm).performClick();
		// Confirming an exchange starts a new main screen, which pulls the card into the provider.
		MainActivity again = open(MainActivity.class, c);
		until(() -> stored(again, "孙晓梅") != null);
		// The exchanged card is stored with ispublic 2 and isexchange 1.
		assertTrue(stored(again, "孙晓梅").startsWith("经理 2 1 "));
	}

	// public cards are searched from 2 characters on; a row opens the card; no match shows the empty page
	@Test
	public void searchFindsPublicCardsAndOpensThem() {
		String tel = tel();
		String id = card("2", "1", "3", "钱多多", tel);
		card("2", "2", null, "钱多多", tel());
		MainActivity m = main();
		m.findViewById(R.id.rb_four).performClick();
		EditText words = m.findViewById(R.id.editText_sosu);
		// Requests are counted before typing, so only the requests caused by the single character
		// are examined.
		int asked = TestSupport.server().requests().size();
		words.setText("钱");
		until(() -> true);
		// A one-character keyword must not send a SearchCard request.
		assertFalse(TestSupport.server().requests().subList(asked, TestSupport.server().requests().size()).toString()
				.contains("SearchCard"));

		ListView list = search(m, "钱多多");
		// The private card with the same name is not found, so the count is header, one result and
		// the last position.
		assertEquals(3, list.getCount());
		list.performItemClick(null, 1, 0);
		Intent card = started(m);
		assertEquals(CardCircleInforActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(id, card.getStringExtra("id"));
		// cuid carries the owner's user id, and id the card's.
		assertEquals("2", card.getStringExtra("cuid"));
		TestSupport.offline(() -> {
			Robolectric.buildActivity(CardCircleInforActivity.class, card).setup();
			TestSupport.dialogDismissed();
		});

		// A keyword that matches nothing hides the list and shows the search tab's empty page.
		words.setText("查无此人" + tel);
		until(() -> list.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, m.findViewById(R.id.RelativeLayout_two).getVisibility());
	}

	// unread messages give the unread badge, which opens the message list
	@Test
	public void unreadBadgeOpensMessageList() {
		// An unread message for user 1, queued before login so the main screen finds it.
		Pushes.push("1", "1", "有人换取了您公开的名片", "1", "", "");
		MainActivity m = main();
		ImageView badge = m.findViewById(R.id.imageButton2);
		// The badge is compared by the constant state of the unread drawable, since the ImageView
		// may hold a different Drawable instance.
		Object unread = m.getDrawable(R.drawable.m4_weiduxiaoxi).getConstantState();
		until(() -> badge.getVisibility() == View.VISIBLE && badge.getDrawable() != null
				&& unread.equals(badge.getDrawable().getConstantState()));
		badge.performClick();
		assertEquals(MessageListActivity.class.getName(), started(m).getComponent().getClassName());
	}

	// the QR image of my share link is fetched, and saved where MyQrCodeActivity reads it
	@Test
	public void qrImageIsSavedForMyQrCode() throws Exception {
		MainActivity m = main();
		String link = "http://cards.example/Front/Share/Goods/uid/1";
		// The image is cached under the MD5 of the QR request URL for the share link.
		File cached = new File(m.getCacheDir(), MD5.getMD5Str("http://qr.liantu.com/api.php?text=" + link));
		ImageView shown = m.findViewById(R.id.imageView1);
		until(() -> cached.exists() && shown.getDrawable() != null);
		// back on the holder tab its data is loaded again, now from the cached image
		m.findViewById(R.id.rb_my_card).performClick();
		m.findViewById(R.id.business_card_holder_one).performClick();
		// "erweima" holds the saved image's path; "-1" is the default, used here to mean not yet
		// saved.
		until(() -> !"-1".equals(SpTools.getString(m, "erweima", "-1")));
		Bitmap qr = BitmapFactory.decodeFile(SpTools.getString(m, "erweima", "-1"));
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The saved image is decoded with ZXing; its text must be exactly the user's share link.
		assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
	}

	// the card's fields, the gifts it brought, the owner's circle six at a time with "换一批"
	@Test
	public void cardDetailShowsFieldsGiftsAndCircleInBatches() {
		// Six extra public cards of user 2 push the owner's circle past six, so "change batch" has
		// a second batch to show.
		for (int i = 1; i <= 6; i++) {
			card("2", "1", "7", "圈友" + i, tel());
		}
		MainActivity m = main();
		CarInfoActivity c = open(m, "李娜", true);
		assertEquals("市场总监", text(c, R.id.textView_jobtitle));
		assertEquals("上海华彩广告有限公司", text(c, R.id.textView_com_name));
		assertEquals("13800000002", text(c, R.id.textView_phone));
		assertEquals("暂无", text(c, R.id.textView_tel));
		assertEquals("lina@example.com", text(c, R.id.textView_email));
		TextView first = c.findViewById(R.id.textView_one_circle);
		until(() -> first.getText().toString().startsWith("赵敏"));
		// Each circle slot shows the name and job on two lines.
		assertEquals("赵敏\n采购经理", first.getText().toString());
		first.performClick(); // 赵敏 has no account
		assertEquals("他没有使用一米名片App", toast());
		String num = text(c, R.id.textView_peopel_number);
		// At least eight circle members: the six added here plus at least two already on the
		// server.
		assertTrue(Integer.parseInt(num) >= 8);
		List<String> one = circle(c);
		assertFalse(one.contains("暂无"));
		c.findViewById(R.id.textView_gengduo).performClick();
		until(() -> !"暂无".equals(first.getText().toString()));
		// No entry of the second batch may repeat one from the first.
		for (String next : circle(c)) {
			assertFalse(next, one.contains(next));
		}
		// The button text repeats the total member count read before the switch.
		assertEquals("查看更多，换一批（共" + num + "人）", text(c, R.id.textView_gengduo));

		c.finish();
		CarInfoActivity wang = open(m, "王强", true);
		until(() -> wang.findViewById(R.id.TextView_two).getVisibility() == View.VISIBLE);
		// The gift counter is "x" followed by a positive number without a leading zero.
		assertTrue(text(wang, R.id.TextView_two).matches("x[1-9][0-9]*"));
	}

	// dial, SMS, save to contacts, the card as SMS text, WeChat share; no landline gives a hint
	@Test
	public void contactActionsOfACard() {
		MainActivity m = main();
		CarInfoActivity c = open(m, "李娜", true);
		ShadowActivity shadow = shadowOf(c);
		c.findViewById(R.id.imageView_tel_one).performClick();
		Intent dial = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		c.findViewById(R.id.imageView_sms_one).performClick();
		assertEquals("smsto:13800000002", shadow.getNextStartedActivity().getDataString());
		c.findViewById(R.id.imageView_tel_two).performClick();
		// The card has no landline, so the second dial button only shows a hint and starts
		// nothing.
		assertEquals("请完善电话信息！", toast());
		assertNull(shadow.getNextStartedActivity());

		menu(c).performItemClick(null, 1, 0);
		Intent save = shadow.getNextStartedActivity();
		assertEquals(ContactsContract.Intents.Insert.ACTION, save.getAction());
		assertEquals("李娜", save.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("13800000002", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("上海华彩广告有限公司", save.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
		menu(c).performItemClick(null, 2, 0);
		// The SMS text is the name, then a comma and the phone, each with its label.
		assertEquals("姓名：李娜,电话：13800000002", shadow.getNextStartedActivity().getStringExtra("sms_body"));
		menu(c).performItemClick(null, 3, 0);
		SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		// The shared page's URL carries both the sharing user's uid and the card id.
		assertEquals("http://cards.example/Front/Share/CardInfo/uid/1/id/1", share.message.mediaObject.webpageUrl);
		assertEquals("李娜", share.message.title);
	}

	// made public with a gift condition, then private again, on the server and in the provider
	@Test
	public void cardIsMadePublicWithAGiftThenPrivate() {
		String id = card("1", "2", null, "郑好", tel());
		MainActivity m = main();
		CarInfoActivity c = open(m, "郑好", false);
		CheckBox shown = c.findViewById(R.id.checkBox_shi_fou_gong_kai);
		shown.performClick();
		// The third dialog row, the same row stored as pubcond 2 in the add-card tests.
		dialogView(R.id.textView_three).performClick(); // 一包中华烟
		until(() -> "操作成功！".equals(toast()));
		// ispublic becomes 1 locally, while pubtitle stays empty in the provider.
		assertEquals("经理 1 2  " + id, stored(c, "郑好"));
		// A fresh screen on the same Intent reloads from the server and must show the condition
		// and a ticked box.
		CarInfoActivity again = Robolectric.buildActivity(CarInfoActivity.class, c.getIntent()).setup().get();
		until(() -> "一包中华烟".equals(text(again, R.id.textView_condition)));
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox_shi_fou_gong_kai)).isChecked());

		// Both taps toast the same text, so the count tells the second toast from the first.
		int toasts = ShadowToast.shownToastCount();
		shown.performClick();
		until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("操作成功！", toast());
		assertTrue(stored(c, "郑好").startsWith("经理 2 2 "));
	}

	// delete removes the card on the server and its local row; a second delete (card gone) is refused
	@Test
	public void deleteRemovesTheCardAndItsLocalRow() {
		card("1", "2", null, "冯一删", tel());
		MainActivity m = main();
		CarInfoActivity c = open(m, "冯一删", false);
		// Second screen for the same card, loaded before the delete, to try deleting again once
		// the card is gone.
		CarInfoActivity stale = Robolectric.buildActivity(CarInfoActivity.class, c.getIntent()).setup().get();
		until(() -> "冯一删".equals(text(stale, R.id.textView_name)));
		menu(c).performItemClick(null, 4, 0);
		until(c::isFinishing);
		assertEquals("删除成功", toast());
		assertNull(stored(m, "冯一删"));
		menu(stale).performItemClick(null, 4, 0);
		until(() -> "名片不存在".equals(toast()));
		// A refused delete leaves its screen open.
		assertFalse(stale.isFinishing());
	}

	// the edit screen saves to the server and the local row; an empty mobile number is refused
	@Test
	public void editedCardIsSaved() {
		String id = card("1", "2", null, "褚改", tel());
		MainActivity m = main();
		CarInfoActivity c = open(m, "褚改", false);
		menu(c).performItemClick(null, 0, 0);
		UpdateCardInfoActivity u = open(UpdateCardInfoActivity.class, c);
		EditText job = u.findViewById(R.id.editText_job);
		EditText phone = u.findViewById(R.id.editText_phone);
		until(() -> "经理".equals(job.getText().toString()));
		String tel = phone.getText().toString();
		// An empty mobile number is refused before anything is sent.
		phone.setText("");
		u.findViewById(R.id.ly_select).performClick();
		assertEquals("请填写手机号码", toast());
		phone.setText(tel);
		job.setText("总监");
		u.findViewById(R.id.ly_select).performClick();
		until(u::isFinishing);
		// The provider row has the new job, while the other fields are unchanged.
		assertEquals("总监 2 2  " + id, stored(m, "褚改"));
		CarInfoActivity again = Robolectric.buildActivity(CarInfoActivity.class, c.getIntent()).setup().get();
		until(() -> "总监".equals(text(again, R.id.textView_jobtitle)));
	}

	// a card without a mobile number (the screen shows 暂无) made public and edited, then both screens without network
	@Test
	public void cardWithoutMobileIsMadePublicThenEditedOffline() {
		// No tel key is given, so the card has no mobile number and the detail screen shows a
		// placeholder.
		Cards.addCard("1", "2", null, "name", "卫无机");
		MainActivity m = main();
		CarInfoActivity c = open(m, "卫无机", false);
		c.findViewById(R.id.checkBox_shi_fou_gong_kai).performClick();
		dialogView(R.id.textView_one).performClick(); // 免费
		until(() -> "操作成功！".equals(toast()));
		menu(c).performItemClick(null, 0, 0);
		UpdateCardInfoActivity u = open(UpdateCardInfoActivity.class, c);
		until(() -> ((CheckBox) u.findViewById(R.id.checkBox_shi_fou_gong_kai)).isChecked());
		// The edit screen starts with an empty number rather than the placeholder text.
		assertEquals("", text(u, R.id.editText_phone)); // the placeholder was not stored as the number
		TestSupport.offline(() -> {
			((EditText) u.findViewById(R.id.editText_phone)).setText(tel());
			u.findViewById(R.id.ly_select).performClick();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", toast());
			ShadowToast.reset();
			// Opening the edit screen offline fails its load with the network hint.
			menu(c).performItemClick(null, 0, 0);
			open(UpdateCardInfoActivity.class, c);
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", toast());
			menu(c).performItemClick(null, 4, 0); // 删除
			TestSupport.dialogDismissed();
		});
		// The offline delete did not close the card screen.
		assertFalse(c.isFinishing());
	}

	// the customer circle: the owner's profile and his public cards, a row opens that card
	@Test
	public void customerCircleListsTheOwnersPublicCards() {
		MainActivity m = main();
		CarInfoActivity c = open(m, "李娜", true);
		View more = c.findViewById(R.id.imageView_genduo);
		// The more icon appears only after the card's data has loaded.
		until(() -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		CardCircleActivity q = open(CardCircleActivity.class, c);
		// The circle header joins the owner's name and job with "--".
		until(() -> "李娜--市场总监".equals(text(q, R.id.TextView_people_name)));
		ListView list = q.findViewById(R.id.listView_quan);
		until(() -> list.getCount() > 0);
		GetCardListBean.GetCardList zhao = (GetCardListBean.GetCardList) list.getItemAtPosition(0);
		assertEquals("赵敏", zhao.getName());
		list.performItemClick(null, 0, 0);
		Intent card = started(q);
		assertEquals(CardCircleInforActivity.class.getName(), card.getComponent().getClassName());
		// The first circle row opens card 3 of user 2.
		assertEquals("3", card.getStringExtra("id"));
		assertEquals("2", card.getStringExtra("cuid"));
	}

	// from a card: the owner's card, his service, an inquiry sent without network
	@Test
	public void inquirySentOfflineGivesUpItsProgressDialog() {
		MainActivity m = main();
		CarInfoActivity c = open(m, "李娜", true);
		c.findViewById(R.id.imageView_ming).performClick();
		OtherCardActivity other = open(OtherCardActivity.class, c);
		// The services tab label includes its count once the owner's data arrives.
		until(() -> "服务(1)".equals(text(other, R.id.rb_two)));
		other.findViewById(R.id.rb_two).performClick();
		GridView services = other.findViewById(R.id.gridView_info_one);
		until(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
		services.performItemClick(null, 0, 0);
		OthersProductAndServiceInfo service = open(OthersProductAndServiceInfo.class, other);
		service.findViewById(R.id.Button_update).performClick();
		AskPriceActivity ask = open(AskPriceActivity.class, service);
		((EditText) ask.findViewById(R.id.editText_name)).setText("张伟");
		((EditText) ask.findViewById(R.id.editText_phone_number)).setText("13800000001");
		((EditText) ask.findViewById(R.id.editText_cont)).setText("怎么收费？");
		TestSupport.offline(() -> {
			ask.findViewById(R.id.button_stim).performClick();
			TestSupport.dialogDismissed();
		});
		assertEquals("网络异常，请稍后重试", toast());
		// A failed inquiry keeps its screen open so the text is not lost.
		assertFalse(ask.isFinishing());
	}

	// a paid condition shows the card masked and opens WeChat pay; the unpaid answer gives no card.
	// One's own public card is refused by the server.
	@Test
	public void paidExchangeStaysUnpaidAndOwnCardIsRefused() {
		String tel = tel();
		// pubcond "1" is a paid condition, and the card also has a WeChat id to mask.
		String id = Cards.addCard("2", "1", "1", "name", "何晓东", "tel", tel, "com", "杭州测试有限公司", "weixin", "wx12345");
		MainActivity m = main();
		CardCircleInforActivity c = openFound(m, search(m, tel), id);
		until(() -> text(c, R.id.textView_phone).contains("***"));
		// The first three digits are kept, then "***", then everything from index 7. For example,
		// 13712345678 shows as 137***5678.
		assertEquals(tel.substring(0, 3) + "***" + tel.substring(7), text(c, R.id.textView_phone));
		assertEquals("杭州测***有限公司", text(c, R.id.textView_com_name));
		assertEquals("wx***", text(c, R.id.textView_weixin)); // 3 + 4 characters would show all 7
		c.findViewById(R.id.textView_btn_song).performClick();
		// The price text is the gift, then its value formatted by Utils.getDoubleTwo.
		assertEquals("一支中华烟价值：" + Utils.getDoubleTwo(5) + "元", ((TextView) dialogView(R.id.textView_pice)).getText().toString());
		dialogView(R.id.button_strm).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The test server leaves the order unpaid, so the pay attempt ends in this alert.
		assertEquals("支付失败，请稍后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The WeChat pay request carries the prepay id that the server issued last.
		assertEquals(Cards.lastPrepayId(), ((PayReq) WXAPIFactory.getLastReq()).prepayId);
		assertNull(shadowOf(c).getNextStartedActivity());

		// Card 1 is user 1's own public card, found by its number.
		CardCircleInforActivity own = openFound(m, search(m, "13800000002"), "1");
		until(() -> "免费获取".equals(text(own, R.id.textView_lipin_name)));
		own.findViewById(R.id.textView_btn_song).performClick();
		dialogView(R.id.button_strm).performClick();
		// The server refuses an exchange of one's own card, so no card screen starts.
		until(() -> "这是您自己公开的名片".equals(toast()));
		assertNull(shadowOf(own).getNextStartedActivity());
	}

	/** Taps the visit screen's photo button, 照相机, and has the camera app write a photo; answers the camera's Intent. */
	private static Intent photograph(FollowUpActivity f) throws Exception {
		f.findViewById(R.id.imageView_uploading_record).performClick();
		// The positive button of the source dialog picks the camera.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 照相机
		until(() -> true);
		Intent camera;
		// Earlier starts-for-result are still queued, so entries are drained until the
		// image-capture Intent comes up.
		do { // the for-result queue also holds the earlier starts
			camera = shadowOf(f).getNextStartedActivityForResult().intent;
		} while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// Writes a 40×30 red JPEG to the file the screen asked for, as a camera app would, before
		// the result is delivered.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		return camera;
	}

	// the visit log: a visit with text, date and time, a photo and a reminder; empty text is refused
	@Test
	public void visitIsLoggedWithTimePhotoAndReminder() throws Exception {
		MainActivity m = main();
		CarInfoActivity c = open(m, "王强", true);
		c.findViewById(R.id.textView_kehu_lian).performClick();
		FollowUpActivity f = open(FollowUpActivity.class, c);
		f.findViewById(R.id.ly_select).performClick();
		// Empty visit text is refused first.
		assertEquals("拜访内容不允许为空！", toast());
		String visit = "谈合作" + tel();
		((EditText) f.findViewById(R.id.editText_content)).setText(visit);
		f.findViewById(R.id.textView_start_time).performClick();
		// Accepts the date/time picker's default so the time label leaves its placeholder.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> !"请选择时间".equals(text(f, R.id.textView_start_time)));
		String time = text(f, R.id.textView_start_time);
		shadowOf(f).receiveResult(photograph(f), Activity.RESULT_OK, null);
		// The photo thumbnail becomes visible once the capture result is handled.
		assertEquals(View.VISIBLE, f.findViewById(R.id.ImageView_three).getVisibility());
		f.findViewById(R.id.ly_select).performClick();
		ListView list = f.findViewById(R.id.listView_info);
		GetFollowListBean.GetFollowList[] saved = new GetFollowListBean.GetFollowList[1];
		until(() -> {
			// Header and last position are skipped; the visit is found by its unique text.
			for (int i = 1; i < list.getCount() - 1; i++) {
				GetFollowListBean.GetFollowList one = (GetFollowListBean.GetFollowList) list.getItemAtPosition(i);
				saved[0] = visit.equals(one.getContent()) ? one : saved[0];
			}
			return saved[0] != null;
		});
		// The stored ftime, formatted back, must equal the time that was picked.
		assertEquals(time, DateTimeUtils.timesOnes(saved[0].getFtime()));
		// The photo was uploaded, and the server stored a path under /Uploads/.
		assertTrue(saved[0].getPic().startsWith("/Uploads/"));
		AlarmManager alarms = (AlarmManager) f.getSystemService(Context.ALARM_SERVICE);
		// The reminder's PendingIntent opens the card detail screen.
		assertEquals(CarInfoActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
	}

	// the visit log when the system drops the visit screen while the camera app is open, and a pull to refresh offline
	@Test
	public void visitPhotoSurvivesRecreationAndRefreshOfflineEmptiesTheList() throws Exception {
		MainActivity m = main();
		CarInfoActivity c = open(m, "王强", true);
		c.findViewById(R.id.textView_kehu_lian).performClick();
		// The controller is kept so the screen can be recreated while the camera app holds the
		// result.
		ActivityController<FollowUpActivity> screen = Robolectric.buildActivity(FollowUpActivity.class, started(c)).setup();
		Intent camera = photograph(screen.get());
		// The result goes to the new instance; the thumbnail shows only if the photo's path
		// survived the recreation.
		FollowUpActivity f = screen.recreate().get();
		shadowOf(f).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, f.findViewById(R.id.ImageView_three).getVisibility());
		String visit = "回访" + tel();
		((EditText) f.findViewById(R.id.editText_content)).setText(visit);
		f.findViewById(R.id.textView_start_time).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> !"请选择时间".equals(text(f, R.id.textView_start_time)));
		f.findViewById(R.id.ly_select).performClick();
		ListView list = f.findViewById(R.id.listView_info);
		until(() -> TestSupport.texts(list).contains(visit));
		TestSupport.offline(() -> {
			long t = SystemClock.uptimeMillis();
			// A pull-down gesture on the list: down at y = 10, then move and up at y = 400, all
			// with the same event time.
			for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 },
					{ MotionEvent.ACTION_UP, 400 } }) {
				list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list acts 2 s after the pull
			until(() -> !TestSupport.texts(list).contains(visit)); // the emptied list shows no row
		});
	}

	// the company look-up page searches the registry for the card's company; no company gives a hint
	@Test
	public void companyLookUpSearchesTheRegistry() {
		Cards.addCard("1", "2", null, "name", "蒋无司", "tel", tel());
		MainActivity m = main();
		CarInfoActivity none = open(m, "蒋无司", false);
		// With no company on the card, the look-up only gives a hint and starts nothing.
		none.findViewById(R.id.imageView_cha).performClick();
		assertEquals("请先完善公司（单位）名称再查询", toast());
		assertNull(shadowOf(none).getNextStartedActivity());

		CarInfoActivity c = open(m, "李娜", true);
		c.findViewById(R.id.imageView_cha).performClick();
		PublicityActivity p = open(PublicityActivity.class, c);
		// The web page loads the registry's search URL with the company name URI-encoded.
		assertEquals("http://www.tianyancha.com/search?key=" + Uri.encode("上海华彩广告有限公司"),
				shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
