/*
 * Robolectric tests that drive the account flows through real activities. They cover login with
 * and without a remembered password, profile, push and IM setup after login, input and network
 * failures, registration, password reset, and the main tab bar. Helpers launch LogInActivity after
 * calling TestSupport.server(), open the activity a screen started after checking its class, and
 * type or read text by view id. Replies arrive off the main thread, so steps that wait for one
 * poll with until. Tests that change account data restore it for later tests in the same JVM.
 */
package com.example.onemetersunlight;

import static com.example.onemetersunlight.TestSupport.server;
import static com.example.onemetersunlight.TestSupport.started;
import static com.example.onemetersunlight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.cardcase.CameraAddCardActivity;
import com.example.onemetersunlight.activity.personage.LogInActivity;
import com.example.onemetersunlight.activity.personage.RegisterActivity;
import com.example.onemetersunlight.activity.personage.UpdataPassWordActivity;
import com.example.onemetersunlight.util.number.SpTools;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.imsdk.IMStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static LogInActivity launch() {
		server();
		return Robolectric.buildActivity(LogInActivity.class, TestSupport.launchIntent()).setup().get();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails right away if the captured intent targets a different activity than the one the
		// test is about to build.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps "get code" and waits for the countdown; returns the code the stand-in made. */
	private static String askCode(Activity a, String tel) {
		type(a, R.id.editText_user_phone_number, tel);
		a.findViewById(R.id.TextView_number).performClick();
		// Once the code request is answered, the label turns into a countdown ending in 秒; right
		// after that it must read 120秒 and be unclickable, so a second tap cannot ask again.
		until(() -> text(a, R.id.TextView_number).endsWith("秒"));
		assertEquals("120秒", text(a, R.id.TextView_number));
		assertFalse(a.findViewById(R.id.TextView_number).isClickable());
		// The code is read back from Accounts by phone number, not from any screen.
		return Accounts.lastCode(tel);
	}

	// the login screen and its remember-password box
	@Test
	public void launcherShowsLastLoginAndKeepsPasswordOnlyWhenRemembered() {
		LogInActivity login = launch();
		assertTrue(TestSupport.texts(login.getWindow().getDecorView()).contains("新用户注册"));
		type(login, R.id.editText_user_phone_number, "13800000001");
		type(login, R.id.user_password, "123456");
		((CheckBox) login.findViewById(R.id.checkBox_remember_the_password)).setChecked(true);
		// started is used here only to confirm that the login opened another screen.
		login.findViewById(R.id.button_stim).performClick();
		started(login);

		// On relaunch with the box checked, the phone and password are both prefilled and the box
		// is still ticked. Unticking it before the next login leaves only the phone number for the
		// third launch.
		LogInActivity again = launch();
		assertEquals("13800000001", text(again, R.id.editText_user_phone_number));
		assertEquals("123456", text(again, R.id.user_password));
		CheckBox box = (CheckBox) again.findViewById(R.id.checkBox_remember_the_password);
		assertTrue(box.isChecked());
		box.setChecked(false);
		again.findViewById(R.id.button_stim).performClick();
		started(again);

		LogInActivity third = launch();
		assertEquals("13800000001", text(third, R.id.editText_user_phone_number));
		assertEquals("", text(third, R.id.user_password));
	}

	@Test
	public void loginSavesProfileRegistersPushLogsIntoImAndOpensMain() {
		MainActivity main = TestSupport.login("13800000002", "123456");
		assertNotNull(main.findViewById(R.id.vp_main_content_pages));
		// uid, name and the signature from the login reply are expected in the config preferences
		// read through SpTools.
		assertEquals("2", SpTools.getString(main, "uid", "-1"));
		assertEquals("李娜", SpTools.getString(main, "name", "-1"));
		assertTrue(SpTools.getString(main, "groupSin", "-1").startsWith("sig-13800000002"));
		assertNotNull(XGPushConfig.getToken(main));
		assertEquals(XGPushConfig.getToken(main), SpTools.getString(main, "token", "-1"));
		assertEquals("13800000002", IMStore.getSelf());
		// Push registration is expected in the plain request log, and the login call in the secure
		// one.
		assertTrue(server().requests().contains("/Home/Dialogue/RegDialogue"));
		assertTrue(server().secureRequests().contains("/Home/User/login"));
	}

	@Test
	public void loginRejectsWrongPasswordAndSendsNothingWhenEmpty() {
		LogInActivity login = launch();
		type(login, R.id.editText_user_phone_number, "13800000001");
		type(login, R.id.user_password, "wrong");
		login.findViewById(R.id.button_stim).performClick();
		// Waits for the wrong-password toast; no next activity may have been started.
		until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());

		// The request count is noted first: a blank password (a single space) and an empty phone
		// must both be stopped on the device with a toast, leaving the count unchanged.
		int sent = server().requests().size();
		type(login, R.id.user_password, " ");
		login.findViewById(R.id.button_stim).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editText_user_phone_number, "");
		login.findViewById(R.id.button_stim).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		until(() -> true);
		assertEquals(sent, server().requests().size());
	}

	@Test
	public void failedLoginOrSignatureRequestClosesTheDialogAndSays() throws Exception {
		LogInActivity login = launch();
		type(login, R.id.editText_user_phone_number, "13800000001");
		type(login, R.id.user_password, "123456");
		// With the network off, the login request itself fails; the progress dialog must close and
		// the network-error toast must appear.
		TestSupport.offline(() -> {
			login.findViewById(R.id.button_stim).performClick();
			TestSupport.dialogDismissed();
		});
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// the login answer is in (not yet handled on the main looper), then the signature request fails
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		login.findViewById(R.id.button_stim).performClick();
		// Only threads that were not alive before the tap and are named Thread-* are joined, up to
		// 15 s each, so the login answer is in hand before the looper runs.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(15000);
			}
		}
		// The main looper is idled only after the network is off, so handling the login answer
		// sends the signature request, and that request fails.
		TestSupport.offline(() -> {
			ShadowLooper.idleMainLooper();
			TestSupport.dialogDismissed();
		});
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerFromLoginTitleBarThenLogIn() {
		LogInActivity login = launch();
		login.findViewById(R.id.TextView_select).performClick();
		RegisterActivity register = open(RegisterActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
		type(register, R.id.editText_user_phone_number, "13800000099");
		type(register, R.id.editTex_number, "000000"); // no code asked yet
		type(register, R.id.editTex_password, "abc123");
		register.findViewById(R.id.button_stim).performClick();
		// A wrong code keeps the register screen open and shows 验证码错误.
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		String code = askCode(register, "13800000099");
		type(register, R.id.editTex_number, code);
		register.findViewById(R.id.button_stim).performClick();
		// Success finishes RegisterActivity, and the new account must then log in with the
		// password just chosen.
		until(register::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		TestSupport.login("13800000099", "abc123");
	}

	@Test
	public void forgotPasswordSetsNewPassword() {
		// Sets the password to 654321, checks that the old password is refused, then checks that
		// the new one works.
		findPwd("13800000001", "654321");
		LogInActivity login = launch();
		type(login, R.id.editText_user_phone_number, "13800000001");
		type(login, R.id.user_password, "123456");
		login.findViewById(R.id.button_stim).performClick();
		until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.login("13800000001", "654321");
		findPwd("13800000001", "123456"); // the seeded password again, for other tests in this JVM
	}

	private static void findPwd(String tel, String password) {
		LogInActivity login = launch();
		login.findViewById(R.id.textView_wang_password).performClick();
		UpdataPassWordActivity find = open(UpdataPassWordActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
		String code = askCode(find, tel);
		// Advancing the main looper by 121 s runs the 120 s countdown past its end, so the label
		// is back to 获取验证码 before the form is sent.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("获取验证码", text(find, R.id.TextView_number));
		type(find, R.id.editTex_number, code);
		type(find, R.id.editTex_password, password);
		int sent = server().requests().size();
		find.findViewById(R.id.button_stim).performClick();
		// The reset counts as done once a new request has gone out and Accounts no longer reports
		// a code for the number.
		until(() -> server().requests().size() > sent && Accounts.lastCode(tel) == null);
	}

	@Test
	public void mainTabsSwitchPagesAndPhotographOpensCamera() {
		MainActivity main = TestSupport.login("13800000001", "123456");
		// until(() -> true) lets pending work run; after that, main must still be open and must
		// not have started anything.
		until(() -> true);
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_content_pages);
		assertEquals(0, pager.getCurrentItem());
		// Tab rb_my_card shows page 2. The photograph tab moves the pager to page 1 and also
		// starts CameraAddCardActivity.
		main.findViewById(R.id.rb_my_card).performClick();
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.rb_my_photograph).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(CameraAddCardActivity.class.getName(), started(main).getComponent().getClassName());
	}
}
