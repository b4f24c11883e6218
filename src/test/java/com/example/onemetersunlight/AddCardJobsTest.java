/*
 * Robolectric tests of the ways a card enters the card case: photographing a paper card, picking
 * and cropping one from the gallery, typing one by hand, taking one from the phone's contacts or
 * from a product inquiry, and listing contacts not yet saved. Each test logs in through
 * TestSupport and walks the screens by clicking views and opening each Intent a screen starts. It
 * then checks the row in the app's card provider or the answer of the test server. The CardCamera
 * shadow and the Contacts provider read static fields (picture, rows), so a test must set them
 * before the screen uses them. Offline branches run inside TestSupport.offline and expect the
 * progress dialog to be dismissed.
 */
package com.example.onemetersunlight;

import static com.example.onemetersunlight.TestSupport.login;
import static com.example.onemetersunlight.TestSupport.started;
import static com.example.onemetersunlight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.cardcase.AddressBookActivity;
import com.example.onemetersunlight.activity.cardcase.AddressBookCardActivity;
import com.example.onemetersunlight.activity.cardcase.CameraAddCardActivity;
import com.example.onemetersunlight.activity.cardcase.CameraAddInfoActivity;
import com.example.onemetersunlight.activity.cardcase.HandAddCardActivity;
import com.example.onemetersunlight.activity.mycard.NewsConnectionActivity;
import com.example.onemetersunlight.activity.mycard.ProductAndServiceInfoActivity;
import com.example.onemetersunlight.activity.personage.PeopleInfoActivity;
import com.example.onemetersunlight.util.img.ClipImgActivity;
import com.example.onemetersunlight.util.sort.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * CardCamera is registered so that every Camera.takePicture in these tests goes through it. Native
 * graphics makes card() draw real pixels and real JPEG bytes for the recognizer to read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddCardJobsTest.CardCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddCardJobsTest {

	/**
	 * Authority of the app's card-case provider; stored() queries it to see what a save wrote.
	 */
	private static final Uri CARDS = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");

	/** Robolectric's camera hands empty picture data to the callbacks; this one hands over {@link #picture}. */
	@Implements(Camera.class)
	public static class CardCamera extends ShadowCamera {
		/**
		 * Static and shared by all tests, so each test that presses capture must assign it first
		 * or it gets the previous test's picture.
		 */
		static byte[] picture;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// Only the JPEG callback is called; the shutter and raw callbacks are skipped, and the
			// camera argument is null.
			jpeg.onPictureTaken(picture, null);
		}
	}

	/** The phone's contacts: rows of display name and number. */
	public static class Contacts extends ContentProvider {
		/**
		 * MatrixCursor.addRow needs a row with exactly one value per projection column, so each
		 * row here must match the column count of the screen's query.
		 */
		static String[][] rows;

		public boolean onCreate() { return true; }

		/**
		 * Selection, arguments and sort order are ignored: every query returns all rows in array
		 * order, so any A-Z order seen on screen comes from the app.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public String getType(Uri uri) { return null; }

		/**
		 * Writes are accepted but do nothing: insert answers null, and delete and update report
		 * zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }

		public int delete(Uri uri, String selection, String[] args) { return 0; }

		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A paper card: black lines of text on white, as JPEG bytes. */
	private static byte[] card(int width, int height, String... lines) {
		// Text is drawn at x = 60 with baselines at 100 + 80·i. For example, five lines give
		// baselines 100, 180, 260, 340 and 420, which fit a 600-pixel card. Empty strings still
		// take their band, so they push later lines down.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(48);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], 60, 100 + 80 * i, paint);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 95 keeps the anti-aliased 48-pixel glyphs sharp enough to be read back.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails at once if the previous screen started a different class than expected. setup()
		// then runs the activity through create, start and resume.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The newest card-case row with this mobile number, or null. */
	private static ContentValues stored(String tel) {
		// Ordered by _id DESC so that moveToFirst lands on the newest row for this number. The
		// cursor is closed on both branches, and null is returned when nothing matches.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CARDS, null, "tel=?",
				new String[] { tel }, "_id DESC");
		ContentValues row = null;
		if (c.moveToFirst()) {
			row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, row);
		}
		c.close();
		return row;
	}

	/** The server's GetCardInfo answer for a card id. */
	private static String serverCard(String id) throws Exception {
		// Posts the card id as a form body and returns the raw response text. Tests only search
		// that text for a pubcond fragment.
		HttpURLConnection c = (HttpURLConnection) new URL("http://cards.example/Home/Card/GetCardInfo").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(("id=" + id).getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static long addCards() {
		// Counts recorded requests whose path ends in AddCard. Comparing the count before and
		// after shows whether a tap sent anything.
		return TestSupport.server().requests().stream().filter(p -> p.endsWith("/Home/Card/AddCard")).count();
	}

	/** The main screen's "add card" tab, which opens the camera screen with its preview running. */
	private static CameraAddCardActivity camera() {
		// Logs in, switches to the add tab and opens the camera screen it starts.
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.rb_my_photograph).performClick();
		CameraAddCardActivity camera = open(CameraAddCardActivity.class, started(main));
		// The preview SurfaceView is the first child of the surface_view container.
		SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.surface_view)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Robolectric never fires surfaceCreated by itself, so each registered callback is called
		// here to let the screen start its preview before a capture.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return camera;
	}

	/** Taps 确定 on the checking screen; returns the row stored once the server has taken the card. */
	private static ContentValues save(Activity info, String tel) {
		// String.valueOf turns a missing row into "null", so the wait below ends as soon as a row
		// for this number appears or changes.
		String before = String.valueOf(stored(tel));
		info.findViewById(R.id.ly_select).performClick();
		until(() -> !before.equals(String.valueOf(stored(tel))));
		return stored(tel);
	}

	// format() keeps the spaces and the letters a, m, p of the title
	@Test
	public void photographedCardIsRecognizedCheckedAndSaved() {
		CameraAddCardActivity camera = camera();
		// Five lines: name, title, company, a labelled mobile number and an email. Each must come
		// back in its own field below.
		CardCamera.picture = card(1000, 600, "刘洋", "Product Manager", "深圳星河科技有限公司", "手机 13912345678",
				"liuyang@example.com");
		camera.findViewById(R.id.imageView_capture).performClick();
		// Kept so that the same checking screen can be opened again offline at the end of the
		// test.
		Intent checking = started(camera);
		CameraAddInfoActivity info = open(CameraAddInfoActivity.class, checking);
		assertEquals("刘洋", text(info, R.id.editText_name));
		assertEquals("深圳星河科技有限公司", text(info, R.id.editText_com_name));
		assertEquals("13912345678", text(info, R.id.editText_phone));
		assertEquals("liuyang@example.com", text(info, R.id.editText_youxiang));
		assertEquals("Product Manager", text(info, R.id.editText_job));
		ContentValues row = save(info, "13912345678");
		assertEquals("Product Manager", row.getAsString("jobtitle"));
		// A non-empty pic shows that the photo was uploaded and its path stored with the card.
		assertNotEquals("", row.getAsString("pic"));
		assertEquals(MainActivity.class.getName(), started(info).getComponent().getClassName());

		// the checking screen without network: no condition list (a radio of it does nothing), the save fails
		TestSupport.offline(() -> {
			// Reopened from the saved Intent inside offline, so the condition list never loads and
			// the radio tap has nothing to act on.
			CameraAddInfoActivity offline = open(CameraAddInfoActivity.class, checking);
			offline.findViewById(R.id.radio_two).performClick();
			offline.findViewById(R.id.ly_select).performClick();
			// The failed save must not leave its progress dialog up.
			TestSupport.dialogDismissed();
		});
	}

	@Test
	public void galleryCardIsCroppedRecognizedAndSaved() throws Exception {
		// Written to the cache dir before the screen opens, so the URI handed back below points at
		// a real file.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Seven bands on a 900×900 card: the mobile number sits on the fifth (baseline 420)
			// and the email on the seventh (baseline 580). There is no name line, so the name is
			// typed before saving.
			out.write(card(900, 900, "", "", "", "", "手机 13712345678", "", "wangfang@example.com"));
		}
		CameraAddCardActivity camera = camera();
		camera.findViewById(R.id.imageView_xiance).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Stands in for the gallery answering RESULT_OK with the file's URI. The camera screen
		// reacts by starting the crop screen.
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = started(camera);
		ClipImgActivity clip = open(ClipImgActivity.class, crop);
		// bt_text confirms the crop, which finishes the crop screen with a result.
		clip.findViewById(R.id.bt_text).performClick();
		assertTrue(clip.isFinishing());
		// The crop screen's own result code and Intent are handed back to the camera screen, which
		// then starts the checking screen.
		shadowOf(camera).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		CameraAddInfoActivity info = open(CameraAddInfoActivity.class, started(camera));
		assertEquals("13712345678", text(info, R.id.editText_phone));
		assertEquals("wangfang@example.com", text(info, R.id.editText_youxiang));
		type(info, R.id.editText_name, "王芳");
		assertNotEquals("", save(info, "13712345678").getAsString("pic"));
	}

	// name and mobile are required before anything is sent
	@Test
	public void handTypedCardShowsPreviewAndSavesGiftCondition() throws Exception {
		CameraAddCardActivity camera = camera();
		camera.findViewById(R.id.textView_manual_add).performClick();
		HandAddCardActivity hand = open(HandAddCardActivity.class, started(camera));
		// Request count taken before the two failing taps, to prove afterwards that neither one
		// sent a card.
		long sent = addCards();
		hand.findViewById(R.id.ly_select).performClick();
		// With every field empty, the name is checked first.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(hand, R.id.editText_name, "周杰");
		hand.findViewById(R.id.ly_select).performClick();
		// Once a name is given, the missing mobile number is the next refusal.
		assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, addCards());
		type(hand, R.id.editText_job, "设计师");
		type(hand, R.id.editText_com_name, "杭州云端网络有限公司");
		// The preview card shows the first character of the name as the surname. Job and company
		// are joined by "--".
		assertEquals("周", text(hand, R.id.textView_surname));
		assertEquals("周杰", text(hand, R.id.textView_name));
		assertEquals("设计师--杭州云端网络有限公司", text(hand, R.id.textView_job_com));
		type(hand, R.id.editText_phone, "13612345678");
		// Ticking "public" opens the gift-condition dialog, and its third row is chosen.
		hand.findViewById(R.id.checkBox_shi_fou_gong_kai).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_three).performClick();
		assertEquals("一包中华烟", text(hand, R.id.textView_condition));
		ContentValues row = save(hand, "13612345678");
		assertEquals("1", row.getAsString("ispublic"));
		// The third dialog row is stored on the server as pubcond 2, and the seventh as 6 in the
		// inquiry test, so the server value is the row number minus one.
		assertTrue(serverCard(row.getAsString("wid")).contains("\"pubcond\":\"2\""));
	}

	// hand-typed and address-book cards without network: no condition list (a radio of it does nothing), the save
	// gives up its spinner
	@Test
	public void handTypedAndAddressBookCardsOffline() {
		// One contact is enough for the address book to have a first row to open.
		Contacts.rows = new String[][] { { "赵磊", "13600003333" } };
		// Registered under the contacts authority so the address-book screen's query reaches
		// Contacts.query.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		CameraAddCardActivity camera = camera();
		camera.findViewById(R.id.textView_tong_xunlu).performClick();
		// Both Intents are captured while online; the screens are only built later, inside
		// offline.
		Intent book = started(camera);
		camera.findViewById(R.id.textView_manual_add).performClick();
		Intent hand = started(camera);
		TestSupport.offline(() -> {
			HandAddCardActivity h = open(HandAddCardActivity.class, hand);
			h.findViewById(R.id.radio_two).performClick();
			type(h, R.id.editText_name, "周杰");
			type(h, R.id.editText_phone, "13612345678");
			h.findViewById(R.id.ly_select).performClick();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
			// Cleared so that the next toast assertion sees only what the address-book card screen
			// shows.
			ShadowToast.reset();
			AddressBookActivity b = open(AddressBookActivity.class, book);
			((ListView) b.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
			AddressBookCardActivity a = open(AddressBookCardActivity.class, started(b));
			a.findViewById(R.id.radio_seven).performClick();
			a.findViewById(R.id.ly_select).performClick();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		});
	}

	// a card from a product inquiry (name, tel, comname), with the gift labels of its condition dialog
	@Test
	public void inquirerIsSavedAsCardWithChosenGift() throws Exception {
		// This path needs no camera: the card comes from an inquiry on the user's first product.
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.rb_my_card).performClick();
		GridView goods = (GridView) main.findViewById(R.id.gridView_info);
		// The product grid fills from the server asynchronously, so the click waits for a first
		// item.
		until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		goods.performItemClick(null, 0, 0);
		ProductAndServiceInfoActivity product = open(ProductAndServiceInfoActivity.class, started(main));
		ListView asks = (ListView) product.findViewById(R.id.listView_xun_pric);
		until(() -> asks.getAdapter().getCount() > 0);
		// The row view is built through the adapter so its add-person icon can be clicked. That
		// starts the card screen prefilled from the inquiry.
		asks.getAdapter().getView(0, null, asks).findViewById(R.id.imageView_add_people).performClick();
		AddressBookCardActivity add = open(AddressBookCardActivity.class, started(product));
		assertEquals("李娜", text(add, R.id.editText_name));
		assertEquals("13800000002", text(add, R.id.editText_phone));
		assertEquals("上海华彩广告有限公司", text(add, R.id.editText_com_name));
		// The radio labels gain a value text only after the gift list arrives from the server, and
		// the dialog below depends on it.
		until(() -> text(add, R.id.radio_seven).contains("价值"));
		add.findViewById(R.id.checkBox_shi_fou_gong_kai).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dialog labels are the gift name, two spaces, and its price per unit in parentheses.
		assertEquals("一支中华烟  (价值5元/支)", ((TextView) dialog.findViewById(R.id.textView_two)).getText().toString());
		assertEquals("一瓶茅台酒  (价值2000元/瓶)", ((TextView) dialog.findViewById(R.id.textView_seven)).getText().toString());
		dialog.findViewById(R.id.textView_seven).performClick();
		ContentValues row = save(add, "13800000002");
		// A successful save finishes the card screen.
		assertTrue(add.isFinishing());
		assertTrue(serverCard(row.getAsString("wid")).contains("\"pubcond\":\"6\""));
	}

	@Test
	public void addressBookListsContactsAtoZFiltersAndOpensCard() {
		// Three contacts: one Latin name and two Chinese names, one of them with a number
		// containing spaces.
		Contacts.rows = new String[][] { { "赵磊", "13600003333" }, { "王芳", "139 0000 1111" }, { "Alice", "13700002222" } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.imageButton1).performClick();
		AddressBookActivity book = open(AddressBookActivity.class, started(main));
		ListView list = (ListView) book.findViewById(R.id.country_lvcountry);
		assertEquals("3位联系人", text(book, R.id.TextView_people_number));
		// The Latin name starting with A sorts before the two Chinese names, which are ordered by
		// their pinyin initials.
		assertEquals("Alice", ((SortModel) list.getAdapter().getItem(0)).getName());
		// The filter matches pinyin, so "wang" keeps one contact and the count label follows it.
		type(book, R.id.filter_edit, "wang");
		assertEquals("1位联系人", text(book, R.id.TextView_people_number));
		list.performItemClick(null, 0, 0);
		AddressBookCardActivity add = open(AddressBookCardActivity.class, started(book));
		assertEquals("王芳", text(add, R.id.editText_name));
		// The spaces of the contact's number are removed before it fills the mobile field.
		assertEquals("13900001111", text(add, R.id.editText_phone));
	}

	// contacts already in the card case are not new
	@Test
	public void newConnectionsAreContactsNotYetInCardCase() {
		// The first contact's number is also a card in the case, so only the second counts as new.
		Contacts.rows = new String[][] { { "李娜", "13800000002" }, { "孙强", "13500004444" } };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity main = login("13800000001", "123456");
		// The login sync must have stored the card-case row first, or both contacts would count as
		// new.
		until(() -> stored("13800000002") != null);
		main.findViewById(R.id.ib_base_content_menu_head).performClick();
		PeopleInfoActivity people = open(PeopleInfoActivity.class, started(main));
		people.findViewById(R.id.relativeLayout_news).performClick();
		NewsConnectionActivity news = open(NewsConnectionActivity.class, started(people));
		ListView list = (ListView) news.findViewById(R.id.country_lvcountry);
		assertEquals(1, list.getAdapter().getCount());
		// The row's textView_nusm is the control that starts the card screen for that contact.
		list.getAdapter().getView(0, null, list).findViewById(R.id.textView_nusm).performClick();
		AddressBookCardActivity add = open(AddressBookCardActivity.class, started(news));
		assertEquals("孙强", text(add, R.id.editText_name));
		assertEquals("13500004444", text(add, R.id.editText_phone));
	}
}
