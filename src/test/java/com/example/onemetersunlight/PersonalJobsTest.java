/*
 * Drives the app through Robolectric the way a user does: it logs user 1 in, opens the personal
 * centre from the main screen's avatar, and from there reaches the password, profile and avatar,
 * help, contact, share, gift and to-do screens. It checks what each screen shows, what reaches the
 * server and what it starts. The helpers at the top click a view, take the intent that click
 * started and build the target activity from it, so the new screen gets the extras its caller
 * really put in. Tests that change server data (the public flag, password, profile or gift stock)
 * set it back before they end, so later tests find the seeded state. The blocks run inside
 * TestSupport.offline check that each progress dialog is dismissed and, where asserted, that a
 * network-error toast is shown.
 */
package com.example.onemetersunlight;

import static com.example.onemetersunlight.TestSupport.started;
import static com.example.onemetersunlight.TestSupport.texts;
import static com.example.onemetersunlight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.MessageListActivity;
import com.example.onemetersunlight.activity.cardcase.CarInfoActivity;
import com.example.onemetersunlight.activity.immediately.ChitchatActivity;
import com.example.onemetersunlight.activity.mycard.ProductAndServiceInfoActivity;
import com.example.onemetersunlight.activity.news.CommissionActivity;
import com.example.onemetersunlight.activity.ourselves.AboutUsActivity;
import com.example.onemetersunlight.activity.ourselves.ContactUsActivity;
import com.example.onemetersunlight.activity.ourselves.ShareUserAppActivity;
import com.example.onemetersunlight.activity.personage.ChangePasswordActivity;
import com.example.onemetersunlight.activity.personage.MyQrCodeActivity;
import com.example.onemetersunlight.activity.personage.PeopleInfoActivity;
import com.example.onemetersunlight.activity.personage.UpdateUserInfoActivity;
import com.example.onemetersunlight.activity.present.AddressUpdateActivity;
import com.example.onemetersunlight.activity.present.PostalDeliveryActivity;
import com.example.onemetersunlight.activity.present.PresentPageActivity;
import com.example.onemetersunlight.dispose.bean.GetGifListe;
import com.example.onemetersunlight.dispose.bean.GeuUserPushBean;
import com.example.onemetersunlight.dispose.bean.GiftLogBean;
import com.example.onemetersunlight.immediately.bean.UserAndGroupInfo;
import com.example.onemetersunlight.util.img.ClipImgActivity;
import com.example.onemetersunlight.util.number.SpTools;
import com.tencent.connect.share.QQShare;
import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Cards;
import standin.Feedback;
import standin.Pushes;

/** Personal centre, gifts and to-do messages, from the main screen's avatar and badge. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	// ---- helpers: reaching a screen the way the user does ----

	private static String text(Activity a, int id) {
		// Returns the view's current text as a String. The view must be a TextView, and an
		// EditText counts as one; any other view makes the cast fail.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the field's text directly in place of typing. The id must name an EditText.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Clicks the view id in from and builds the activity it starts. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// Drains every intent already queued, so the intent taken below is the one this click
		// started; otherwise an older start would fail the class check.
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		from.findViewById(id).performClick();
		// The started intent must name cls and is then used to build it, so extras set by the
		// calling screen reach the new one.
		Intent intent = started(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs the whole lifecycle up to a resumed, visible activity, so views and any
		// loads begun in onCreate or onResume exist when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs user 1 in and opens the personal centre by the main screen's avatar. */
	private static PeopleInfoActivity people() {
		// Logs in as the seeded user 1, using that account's phone number and password.
		MainActivity main = TestSupport.login("13800000001", "123456");
		PeopleInfoActivity p = open(main, R.id.ib_base_content_menu_head, PeopleInfoActivity.class);
		// Waits until the profile answer fills in the phone number, so callers read server data
		// and not the empty layout.
		until(() -> "13800000001".equals(text(p, R.id.textView_people_number)));
		return p;
	}

	private static int rows(ListView list) {
		// The list carries header and footer views (the footer is the load-more row), so its
		// adapter is a HeaderViewListAdapter; counting the wrapped adapter gives data rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the list's footer ("load more"), then lets the 2 s delay of the screens pass. */
	private static void loadMore(ListView list) {
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Advances the main looper by 2 s so the screen's delayed page load runs before the caller
		// starts waiting.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}


	private static String get(String url) throws Exception {
		// Reads the whole body as UTF-8; try-with-resources closes the stream even when the read
		// throws.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- personal centre ----

	@Test
	public void personalCentreShowsProfile() {
		PeopleInfoActivity p = people();
		assertEquals("张伟", text(p, R.id.textView_name));
		assertTrue(((CheckBox) p.findViewById(R.id.checkBox_shi_fou_gong_kai)).isChecked());
		// Only the start of the version label is fixed, so a longer build suffix still passes.
		assertTrue(text(p, R.id.textView_banben).startsWith("当前版本1.0v"));
	}

	@Test
	public void publicToggleIsStoredByTheServer() {
		PeopleInfoActivity p = people();
		// Tapping the box sends the new flag to the server; the toast appears once that request
		// has been answered.
		p.findViewById(R.id.checkBox_shi_fou_gong_kai).performClick();
		until(() -> "已取消公开".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh instance built without an intent reloads the profile, so an unchecked box here
		// shows that the server stored the flag and that it was not just the old view's state.
		PeopleInfoActivity again = Robolectric.buildActivity(PeopleInfoActivity.class).setup().get();
		until(() -> "13800000001".equals(text(again, R.id.textView_people_number)));
		assertFalse(((CheckBox) again.findViewById(R.id.checkBox_shi_fou_gong_kai)).isChecked());
		// Turns the flag back on, so the other tests find the profile public again.
		again.findViewById(R.id.checkBox_shi_fou_gong_kai).performClick();
		until(() -> "已公开".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareMyCardToWeChatMomentsQqAndSms() {
		PeopleInfoActivity p = people();
		AdapterView<?> grid = p.findViewById(R.id.gridView_share);
		// The shared page address is built from the user id, 1 for the logged-in user.
		String url = "http://api.server.example/Front/Share/Goods/uid/1";
		// Grid position 1 shares to WeChat Moments, as the Timeline scene asserted below shows.
		grid.performItemClick(null, 1, 1);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(url, req.message.mediaObject.webpageUrl);
		assertTrue(req.message.title.startsWith("张伟--北京一米科技有限公司"));
		// Grid position 2 shares to QQ with the same target address.
		grid.performItemClick(null, 2, 2);
		assertEquals(url, Tencent.getLastShareParams().getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		// Empties the queue of started intents, so the next one read is the SMS intent from
		// position 3.
		while (shadowOf(p).getNextStartedActivity() != null) {
		}
		grid.performItemClick(null, 3, 3);
		Intent sms = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body lists name, job and company on separate lines, taken from the loaded
		// profile.
		assertTrue(sms.getStringExtra("sms_body").startsWith("姓名：张伟\n职务：销售经理\n公司：北京一米科技有限公司"));
	}

	@Test
	public void logOutClearsPreferencesAndCardsAndExits() {
		PeopleInfoActivity p = people();
		// The app's card provider; a row is put in first so that logging out has a stored card to
		// clear.
		Uri uri = Uri.parse("content://com.example.onemetersunlight.sqlite.GetCardProvider");
		ContentValues row = new ContentValues();
		row.put("name", "王强");
		p.getContentResolver().insert(uri, row);
		p.findViewById(R.id.button_close).performClick();
		// Logging out kills the app's process, so the wait watches ShadowProcess for the own pid.
		until(() -> ShadowProcess.wasKilled(Process.myPid()));
		// The default "x" makes a missing key fail; logging out must have written "-1" into both
		// uid and headpic.
		assertEquals("-1", SpTools.getString(p, "uid", "x"));
		assertEquals("-1", SpTools.getString(p, "headpic", "x"));
		try (Cursor c = p.getContentResolver().query(uri, null, null, null, null)) {
			assertEquals(0, c.getCount());
		}
		assertTrue(p.isFinishing());
	}

	@Test
	public void personalCentreWithoutNetworkClosesItsDialogs() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		// Done here in full and not through people(), because main is needed later to reopen the
		// personal centre.
		PeopleInfoActivity p = open(main, R.id.ib_base_content_menu_head, PeopleInfoActivity.class);
		until(() -> "13800000001".equals(text(p, R.id.textView_people_number)));
		CheckBox box = p.findViewById(R.id.checkBox_shi_fou_gong_kai);
		TestSupport.offline(() -> {
			box.performClick();
			TestSupport.dialogDismissed();
			assertTrue(box.isChecked()); // as the server still has it
			ShadowToast.reset();
			// Without network, logging out shows the error toast and does not exit.
			p.findViewById(R.id.button_close).performClick();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
			// The password change sent offline only has to close its dialog.
			ChangePasswordActivity c = open(p, R.id.textView_update_pssword, ChangePasswordActivity.class);
			type(c, R.id.editTex_old_password, "123456");
			type(c, R.id.editTex_new_password, "654321");
			type(c, R.id.editTex_new_ok_password, "654321");
			c.findViewById(R.id.button_stim).performClick();
			TestSupport.dialogDismissed();
			// Reopening the personal centre offline leaves its profile unloaded, so sharing by SMS
			// below starts nothing.
			PeopleInfoActivity again = open(main, R.id.ib_base_content_menu_head, PeopleInfoActivity.class);
			TestSupport.dialogDismissed();
			((AdapterView<?>) again.findViewById(R.id.gridView_share)).performItemClick(null, 3, 3);
			assertNull(shadowOf(again).getNextStartedActivity());
			ShadowToast.reset();
			new File(SpTools.getString(main, "erweima", "-1")).delete(); // Robolectric cannot decode it
			Robolectric.buildActivity(MyQrCodeActivity.class).setup(); // as the my-card page starts it
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		});
	}

	// ---- change password ----

	private static void changePassword(Activity from, String old, String neu, String confirm) {
		// Clears the old toast first, so the wait below stops on this attempt's outcome only.
		ChangePasswordActivity c = open(from, R.id.textView_update_pssword, ChangePasswordActivity.class);
		ShadowToast.reset();
		type(c, R.id.editTex_old_password, old);
		type(c, R.id.editTex_new_password, neu);
		type(c, R.id.editTex_new_ok_password, confirm);
		c.findViewById(R.id.button_stim).performClick();
		// Waits until either the screen closes, which means success, or any toast appears, which
		// covers a refusal.
		until(() -> c.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void changedPasswordThenLogsIn() {
		// Changes the password from 123456 to 654321.
		changePassword(people(), "123456", "654321", "654321");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server must have logged the UpdatePwd path among its secure requests.
		assertTrue(TestSupport.server().secureRequests().contains("/Home/User/UpdatePwd"));
		// Logging in with the new password proves the server stored it.
		MainActivity main = TestSupport.login("13800000001", "654321");
		PeopleInfoActivity p = open(main, R.id.ib_base_content_menu_head, PeopleInfoActivity.class);
		// Sets the password back to 123456, which every other test logs in with.
		changePassword(p, "654321", "123456", "123456");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordRefusesWrongOldOrUnequalNew() {
		PeopleInfoActivity p = people();
		// The confirmation differs from the new password, so the screen refuses before sending
		// anything.
		changePassword(p, "123456", "654321", "654320");
		assertEquals("新密码和确认新密码输入不一致", ShadowToast.getTextOfLatestToast());
		// The confirmation matches but the old password is wrong, so the refusal comes from the
		// server's answer.
		changePassword(p, "000000", "654321", "654321");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
	}

	// ---- profile and avatar ----

	private static UpdateUserInfoActivity profile(PeopleInfoActivity p) {
		UpdateUserInfoActivity u = open(p, R.id.imageView_head, UpdateUserInfoActivity.class);
		// Waits for the job field, which the loaded profile fills in.
		until(() -> "销售经理".equals(text(u, R.id.editText_job)));
		return u;
	}

	@Test
	public void editedProfileIsSaved() {
		PeopleInfoActivity p = people();
		UpdateUserInfoActivity u = profile(p);
		type(u, R.id.editText_weixin, "zhangwei_new");
		// Saving closes the screen once the server has answered.
		u.findViewById(R.id.button_stim).performClick();
		until(u::isFinishing);
		// A new profile screen reloads from the server, so the new WeChat id shows the change was
		// stored and the unchanged address shows other fields were kept.
		UpdateUserInfoActivity again = profile(p);
		assertEquals("zhangwei_new", text(again, R.id.editText_weixin));
		assertEquals("北京市朝阳区建国路88号", text(again, R.id.editText_address));
		// a required field left empty: nothing is sent
		type(again, R.id.editText_com_name, " ");
		again.findViewById(R.id.button_stim).performClick();
		assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		// back to the seeded profile for the other tests
		type(again, R.id.editText_com_name, "北京一米科技有限公司");
		type(again, R.id.editText_weixin, "zhangwei01");
		again.findViewById(R.id.button_stim).performClick();
		until(again::isFinishing);
	}

	/** Crops the picture that the avatar dialog's button (camera or gallery) leads to and uploads it. */
	private static String avatar(UpdateUserInfoActivity u, int button, File picture) throws Exception {
		// The stored avatar path before the upload; waiting for it to change means the server has
		// answered and the new path was saved.
		String before = SpTools.getString(u, "headpic", "");
		upload(u, button, picture);
		until(() -> !before.equals(SpTools.getString(u, "headpic", "")));
		return SpTools.getString(u, "headpic", "");
	}

	/** The same up to sending the cropped picture. */
	private static void upload(UpdateUserInfoActivity u, int button, File picture) throws Exception {
		// Writes a 120×80 red JPEG. It is not square, so the square picture the server serves
		// later shows the crop was applied.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.RED);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Empties the queue of started intents, so the next one read is the picker started by the
		// dialog button.
		while (shadowOf(u).getNextStartedActivity() != null) {
		}
		u.findViewById(R.id.imageView_head).performClick();
		// The avatar dialog's positive button opens the camera and its negative button opens the
		// gallery, as the action checks below show.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Runs work posted by the button click, so the picker intent has been started before it is
		// read.
		ShadowLooper.idleMainLooper();
		Intent pick = shadowOf(u).getNextStartedActivity();
		Intent data = null;
		// The camera writes to the EXTRA_OUTPUT address the app passes and returns no data, so the
		// picture is copied there and data stays null.
		if (button == DialogInterface.BUTTON_POSITIVE) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
			Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// The gallery answers with the picked picture's address as the result data.
			data = new Intent().setData(Uri.fromFile(picture));
		}
		// Handing the picker's result back makes the app start the crop screen with that picture.
		shadowOf(u).receiveResult(pick, Activity.RESULT_OK, data);
		Intent clip = shadowOf(u).getNextStartedActivity();
		assertEquals(ClipImgActivity.class.getName(), clip.getComponent().getClassName());
		ClipImgActivity c = Robolectric.buildActivity(ClipImgActivity.class, clip).setup().get();
		// Confirming the crop sets RESULT_OK and the cropped picture's result intent on the crop
		// screen.
		c.findViewById(R.id.bt_text).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// Passing the crop result back to the profile screen makes it upload the picture.
		shadowOf(u).receiveResult(clip, Activity.RESULT_OK, shadowOf(c).getResultIntent());
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedUploadedAndServed() throws Exception {
		UpdateUserInfoActivity u = profile(people());
		File dir = u.getCacheDir();
		// The camera path stores a server path under /Uploads/.
		String camera = avatar(u, DialogInterface.BUTTON_POSITIVE, new File(dir, "camera.jpg"));
		assertTrue(camera.startsWith("/Uploads/"));
		String gallery = avatar(u, DialogInterface.BUTTON_NEGATIVE, new File(dir, "gallery.jpg"));
		// Each upload gets its own server path, so the gallery upload does not overwrite the
		// camera upload.
		assertNotEquals(camera, gallery);
		Bitmap served = android.graphics.BitmapFactory
				.decodeStream(new URL("http://app-server.example" + gallery).openStream());
		// The server serves the uploaded avatar square, though the source was 120×80.
		assertEquals(served.getWidth(), served.getHeight());
	}

	@Test
	public void profileWithoutNetworkOrAfterCameraRecreateStaysUsable() throws Exception {
		PeopleInfoActivity p = people();
		UpdateUserInfoActivity u = profile(p);
		TestSupport.offline(() -> {
			ShadowToast.reset();
			// Saving offline shows the network error and keeps the screen open, so the user's
			// edits are not lost.
			u.findViewById(R.id.button_stim).performClick();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
			assertFalse(u.isFinishing());
			ShadowToast.reset();
			try {
				// Any exception from upload is rethrown as an AssertionError, so it fails the test
				// from inside the offline block.
				upload(u, DialogInterface.BUTTON_NEGATIVE, new File(u.getCacheDir(), "offline.jpg"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			// Opening the profile screen offline shows the error toast once its load fails.
			open(p, R.id.imageView_head, UpdateUserInfoActivity.class);
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		});
		// the screen is made anew while the camera is open (e.g. the phone turned): its answer comes to the new one
		p.findViewById(R.id.imageView_head).performClick();
		ActivityController<UpdateUserInfoActivity> again = Robolectric.buildActivity(UpdateUserInfoActivity.class,
				started(p)).setup();
		again.get().findViewById(R.id.imageView_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The file address the profile screen passed to the camera.
		Uri output = shadowOf(again.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a JPEG at that address, as the camera would before answering.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Destroys and rebuilds the screen while the camera is open; the new instance must still
		// know where the photo was written.
		again.recreate();
		// Delivers the camera's answer to the new instance with request code 200 and no data
		// intent.
		shadowOf(again.get()).callOnActivityResult(200, Activity.RESULT_OK, null);
		assertFalse(again.get().isFinishing());
		// the photo taken goes on to the crop screen
		assertEquals(ClipImgActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- help, contact, recommend ----

	@Test
	public void helpPageIsTheServersPage() throws Exception {
		AboutUsActivity a = open(people(), R.id.relativeLayout_help, AboutUsActivity.class);
		// The help screen loads the server's help page into its WebView; fetching that address
		// below shows the page exists and holds the help title.
		String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://cardapp.example/Public/help", url);
		assertTrue(get(url).contains("使用帮助"));
	}

	@Test
	public void contactUsDialsOpensQqAndSendsFeedback() {
		ContactUsActivity c = open(people(), R.id.relativeLayout_contact_us, ContactUsActivity.class);
		// The phone number comes from a server answer, so the click is repeated inside the wait
		// until the started intent dials the loaded number.
		until(() -> {
			c.findViewById(R.id.RelativeLayout_lian_xi).performClick();
			return "tel:4008001234".equals(shadowOf(c).getNextStartedActivity().getDataString());
		});
		c.findViewById(R.id.RelativeLayout_qq_xi).performClick();
		// With no QQ package installed, a toast is shown and nothing is started.
		assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
		// Registers a package under QQ's package name, so the app's check finds QQ installed and
		// opens the chat link.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		shadowOf(c.getPackageManager()).installPackage(qq);
		c.findViewById(R.id.RelativeLayout_qq_xi).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1",
				shadowOf(c).getNextStartedActivity().getDataString());
		// Counts earlier feedback, so this check does not depend on what other tests sent.
		int before = Feedback.received().size();
		c.findViewById(R.id.button_stm).performClick();
		// An empty message is refused with a toast and nothing is sent.
		assertEquals("情填写留言内容！", ShadowToast.getTextOfLatestToast());
		type(c, R.id.editText_content, "希望增加名片分组");
		c.findViewById(R.id.button_stm).performClick();
		// Sending closes the screen, and the newest feedback entry holds the typed text.
		until(c::isFinishing);
		List<Map<String, Object>> got = Feedback.received();
		assertEquals(before + 1, got.size());
		assertEquals("希望增加名片分组", got.get(got.size() - 1).get("content"));
	}

	@Test
	public void recommendTheAppSendsTheDownloadLink() {
		ShareUserAppActivity s = open(people(), R.id.relativeLayout_friend, ShareUserAppActivity.class);
		AdapterView<?> grid = s.findViewById(R.id.gridView_share);
		String link = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.onemetersunlight";
		// Grid position 0 shares the download link to a WeChat chat (the Session scene).
		grid.performItemClick(null, 0, 0);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(link, req.message.mediaObject.webpageUrl);
		// Grid position 2 shares to QQ with the app logo as the image.
		grid.performItemClick(null, 2, 2);
		assertEquals("http://cardapp.example/Public/images/logo.png",
				Tencent.getLastShareParams().getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
	}

	// ---- gifts ----

	private static PresentPageActivity gifts() {
		return loaded(open(people(), R.id.relativeLayout_present, PresentPageActivity.class));
	}

	/** The gift centre opened again (the user still logged in). */
	private static PresentPageActivity present() {
		// Builds the gift centre directly, without an intent; this works only because the earlier
		// login is still stored.
		return loaded(Robolectric.buildActivity(PresentPageActivity.class).setup().get());
	}

	private static PresentPageActivity loaded(PresentPageActivity g) {
		// The grid adapter is set once the gift list has loaded, so its presence is the signal to
		// go on.
		until(() -> ((AdapterView<?>) g.findViewById(R.id.gridView_tiqu)).getAdapter() != null);
		return g;
	}

	private static String num(PresentPageActivity g, int slot) {
		// The count shown for one grid slot, as the string the screen received.
		return ((GetGifListe) ((AdapterView<?>) g.findViewById(R.id.gridView_tiqu)).getItemAtPosition(slot)).getNum();
	}

	@Test
	public void giftStockSplitsCigarettesIntoPacksAndCartons() {
		TestSupport.server(); // seeded before the data added here
		// The 220 cigarettes split into 1 carton of 200 and 1 pack of 20, with 0 loose ones left;
		// so slot 0 shows 0, slot 1 (packs) shows 1 and slot 2 (cartons) shows 1, while slots 3
		// and 5 take the later counts 1 and 2.
		Cards.setGifts("1", 220, 1, 0, 2);
		PresentPageActivity g = gifts();
		assertEquals("0", num(g, 0));
		assertEquals("1", num(g, 1));
		assertEquals("1", num(g, 2));
		assertEquals("1", num(g, 3));
		assertEquals("2", num(g, 5));
		assertEquals("一包中华烟", ((GetGifListe) ((AdapterView<?>) g.findViewById(R.id.gridView_tiqu))
				.getItemAtPosition(1)).getTitle());
		// 200 cigarettes make exactly 1 carton and no spare pack.
		Cards.setGifts("1", 200, 0, 0, 0);
		PresentPageActivity oneCarton = present();
		assertEquals("0", num(oneCarton, 1));
		assertEquals("1", num(oneCarton, 2));
		// 20 cigarettes make 1 pack and no loose ones.
		Cards.setGifts("1", 20, 0, 0, 0);
		PresentPageActivity onePack = present();
		assertEquals("0", num(onePack, 0));
		assertEquals("1", num(onePack, 1));
	}

	@Test
	public void giftLogPagesAndRefreshes() {
		TestSupport.server(); // seeded before the data added here
		// Adds nine log rows to the seeded ones, one more than the first page holds.
		for (int i = 0; i < 9; i++) {
			Cards.addGiftLog("1", "2", "一支中华烟", "赵敏" + i);
		}
		PresentPageActivity g = gifts();
		// Switches the gift centre to its log tab.
		g.findViewById(R.id.rb_two).performClick();
		ListView list = g.findViewById(R.id.list_view);
		// The first page holds 8 rows.
		until(() -> rows(list) == 8);
		loadMore(list);
		// Loading more appends the next page to the rows already shown.
		until(() -> rows(list) > 8);
		TestSupport.pullDown(list);
		// Pulling down reloads page 1 only, dropping the appended rows.
		until(() -> rows(list) == 8);
		// The newest row added ends in 8 and is on page 1, so the log lists newest first.
		assertTrue(texts(list).contains("赵敏8"));
	}

	// without network: each gift screen closes its dialog (the delivery screen with a message); a
	// page that failed to load is asked for again, a failed refresh leaves no old rows
	@Test
	public void giftScreensWithoutNetworkCloseTheirDialogs() {
		TestSupport.server(); // seeded before the data added here
		for (int i = 0; i < 9; i++) {
			Cards.addGiftLog("1", "1", "一支中华烟", "周芷若" + i);
		}
		PresentPageActivity g = gifts();
		// The delivery screen is opened and loaded while online, so its submit button can be tried
		// offline below.
		PostalDeliveryActivity d = open(g, R.id.button_tiqu, PostalDeliveryActivity.class);
		until(() -> text(d, R.id.textView_zong_number).length() > 0);
		g.findViewById(R.id.rb_two).performClick();
		ListView list = g.findViewById(R.id.list_view);
		until(() -> rows(list) == 8);
		TestSupport.offline(() -> {
			// The load-more request fails offline; its dialog must still be dismissed.
			loadMore(list);
			TestSupport.dialogDismissed();
			d.findViewById(R.id.button_stim).performClick();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			// A new delivery screen opened offline shows the error toast once its load fails.
			Robolectric.buildActivity(PostalDeliveryActivity.class).setup();
			TestSupport.dialogDismissed();
			assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
			Robolectric.buildActivity(PresentPageActivity.class).setup();
			TestSupport.dialogDismissed();
		});
		// Back online, loading more requests the page that failed again.
		loadMore(list);
		until(() -> rows(list) > 8);
		// The row at position 9 holds the first of the nine rows added, which shows the failed
		// page was requested again rather than skipped.
		assertEquals("周芷若0", ((GiftLogBean.GiftLog) list.getItemAtPosition(9)).getName());
		TestSupport.offline(() -> {
			TestSupport.pullDown(list);
			TestSupport.dialogDismissed();
			until(() -> !texts(list).contains("周芷若"));
		});
	}

	@Test
	public void postalDeliveryShowsCountsAndExtractsToTheEditedAddress() {
		TestSupport.server(); // seeded before the data added here
		// 242 cigarettes split into 1 carton, 2 packs and 2 loose ones, and the other gifts get 1
		// and 3. The total of 5 counts the carton with those 1 and 3, so packs and loose ones are
		// left out of it.
		Cards.setGifts("1", 242, 1, 0, 3);
		PostalDeliveryActivity d = open(gifts(), R.id.button_tiqu, PostalDeliveryActivity.class);
		// Waits until the totals differ from the empty "0" total, which means the stock has
		// loaded.
		until(() -> !text(d, R.id.textView_zong_number).equals("合计：0件"));
		assertEquals("x1", text(d, R.id.textView_one_number));
		assertEquals(View.VISIBLE, d.findViewById(R.id.RelativeLayout_one).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.textView_two_number).getVisibility());
		// A gift with a count of 0 has its count view hidden.
		assertEquals(View.GONE, d.findViewById(R.id.textView_three_number).getVisibility());
		assertEquals("合计：5件", text(d, R.id.textView_zong_number));
		// the recipient edited for this delivery comes back to it
		d.findViewById(R.id.textView_update_address).performClick();
		// Kept so the address screen's result can be handed back for this request.
		Intent edit = shadowOf(d).getNextStartedActivity();
		AddressUpdateActivity a = Robolectric.buildActivity(AddressUpdateActivity.class, edit).setup().get();
		// The address screen opens with the recipient from the profile.
		assertEquals("张伟", text(a, R.id.editText_name));
		// An empty address is refused and the screen stays open.
		type(a, R.id.editText_address, "");
		a.findViewById(R.id.button_stim).performClick();
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_name, "李四");
		type(a, R.id.editText_address, "天津市和平区南京路1号");
		a.findViewById(R.id.button_stim).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Passing the result back puts the edited recipient on this delivery.
		shadowOf(d).receiveResult(edit, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertEquals("天津市和平区南京路1号", text(d, R.id.textView_address));
		d.findViewById(R.id.button_stim).performClick();
		until(d::isFinishing);
		assertEquals("提取成功，礼品将邮寄给您", ShadowToast.getTextOfLatestToast());
		PresentPageActivity after = present();
		// After extraction the 2 packs and 2 loose cigarettes remain, while the carton in slot 2
		// and the gift in slot 5 drop to 0.
		assertEquals("2", num(after, 0)); // the loose cigarettes stay
		assertEquals("2", num(after, 1));
		assertEquals("0", num(after, 2));
		assertEquals("0", num(after, 5));
		Cards.setGifts("1", 20, 0, 0, 0); // the seeded stock, for the other tests
	}

	// ---- message list and to-do ----

	@Test
	public void messageListShowsToDoCountAndGroupConversations() {
		TestSupport.server(); // seeded before the data added here
		// Gives user 1 one to-do message, so the badge has something to count.
		Pushes.push("1", "1", "李娜免费获取了您公开的名片：李娜", "1", "", "");
		MainActivity main = TestSupport.login("13800000001", "123456");
		// Creates the group owned by user 2's phone number, so a group conversation can appear in
		// the list.
		IMStore.createGroup("pers-group", "北京展会群", "13800000002", "http://server.example/Public/images/logo.png", "");
		// Joins user 1 to the group; the callback does nothing, because the list check below is
		// what counts.
		TIMGroupManager.getInstance().applyJoinGroup("pers-group", "", new TIMCallBack() {
			public void onError(int code, String desc) {
			}

			public void onSuccess() {
			}
		});
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText("明天展位见");
		msg.addElement(elem);
		// A text message from the group owner becomes the group's latest content.
		IMStore.deliverGroupMessage("pers-group", "13800000002", msg);
		MessageListActivity m = open(main, R.id.imageButton2, MessageListActivity.class);
		View todo = m.findViewById(R.id.RelativeLayout_daiban);
		TextView count = todo.findViewById(R.id.textView_number);
		// The to-do badge is shown once its count has loaded.
		until(() -> count.getVisibility() == View.VISIBLE);
		assertTrue(Integer.parseInt(count.getText().toString()) > 0);
		ListView list = m.findViewById(R.id.listView_com);
		int row = 0;
		// Finds the group's row by name, since its position depends on the other conversations.
		while (!"北京展会群".equals(((UserAndGroupInfo) list.getItemAtPosition(row)).getName())) {
			row++;
		}
		UserAndGroupInfo info = (UserAndGroupInfo) list.getItemAtPosition(row);
		assertEquals("明天展位见", info.getContent());
		// The chat count covers the one message delivered above.
		assertEquals("1", info.getChatNumber());
		list.performItemClick(null, row, row);
		Intent chat = shadowOf(m).getNextStartedActivity();
		assertEquals(ChitchatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the group id and the owner's phone number.
		assertEquals("pers-group", chat.getStringExtra("groupId"));
		assertEquals("13800000002", chat.getStringExtra("phoneGroup"));
	}

	private static GeuUserPushBean.GeuUserPush push(ListView list, int i) {
		// Position 0 is the list's header view, so i + 1 turns a data index into a list position.
		return (GeuUserPushBean.GeuUserPush) list.getItemAtPosition(i + 1);
	}

	@Test
	public void toDoPagesOpensTheCardOrProductAndMarksRead() throws Exception {
		TestSupport.server(); // seeded before the data added here
		// Adds ten inquiry messages, filling the first page of 10.
		for (int i = 0; i < 10; i++) {
			Pushes.push("1", "2", "李娜对您的一米智能名片盒询价：第" + i + "次", "", "1", "5");
		}
		// Added last, so this card-exchange message is the newest and heads the list.
		Pushes.push("1", "1", "李娜用一包中华烟换取了您公开的名片：王强", "2", "", "");
		MainActivity main = TestSupport.login("13800000001", "123456");
		MessageListActivity m = open(main, R.id.imageButton2, MessageListActivity.class);
		m.findViewById(R.id.RelativeLayout_daiban).performClick();
		// The controller is kept so the screen can be paused and resumed later, as when the user
		// comes back to it.
		ActivityController<CommissionActivity> todo = Robolectric.buildActivity(CommissionActivity.class, started(m));
		CommissionActivity c = todo.setup().get();
		ListView list = c.findViewById(R.id.xlv_activity_public_mission);
		// The first page shows 10 rows.
		until(() -> list.getAdapter() != null && rows(list) == 10);
		loadMore(list);
		until(() -> rows(list) > 10);
		// the newest row is the card exchange: it opens the card and is marked read
		assertEquals("李娜用一包中华烟换取了您公开的名片：王强", push(list, 0).getContent());
		// Counts the mark-read requests so far; each tap below must add one.
		int marked = Collections.frequency(TestSupport.server().requests(), "/Home/Push/SetPushRead");
		// The card-exchange row opens that card's detail screen with card id 2.
		list.performItemClick(null, 1, 1);
		Intent card = shadowOf(c).getNextStartedActivity();
		assertEquals(CarInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("2", card.getStringExtra("id"));
		// An inquiry row opens the product screen with product id 1 and typeBiao 0.
		list.performItemClick(null, 2, 2);
		Intent goods = shadowOf(c).getNextStartedActivity();
		assertEquals(ProductAndServiceInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("id"));
		assertEquals(0, goods.getExtras().getInt("typeBiao"));
		String product = push(list, 1).getContent();
		// Waits until both taps have been sent to the server as read.
		until(() -> Collections.frequency(TestSupport.server().requests(), "/Home/Push/SetPushRead") >= marked + 2);
		Thread.sleep(300); // the two answers are being written
		// back on the list: page 1 of the unread tab again, without the two rows just read
		todo.pause().resume();
		until(() -> list.getAdapter() != null && rows(list) == 10);
		// The first row is now neither the product row just read nor the card-exchange message.
		assertNotEquals(product, push(list, 0).getContent());
		assertFalse(push(list, 0).getContent().endsWith("王强"));
		// A pull-down refresh still returns a full first page of 10 unread rows.
		TestSupport.pullDown(list);
		until(() -> rows(list) == 10);
		// The other tab lists the two rows just read, with the card-exchange message first and the
		// product row second.
		c.findViewById(R.id.rb_business).performClick();
		until(() -> rows(list) > 1 && push(list, 1).getContent().equals(product));
		assertTrue(push(list, 0).getContent().endsWith("王强"));
	}
}
