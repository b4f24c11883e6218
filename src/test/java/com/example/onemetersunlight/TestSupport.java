package com.example.onemetersunlight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.activity.personage.LogInActivity;
import com.tencent.imsdk.IMStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared by the tests and the start command: the stand-in server, waiting for answers, reading screens. */
public final class TestSupport {

	private TestSupport() {
	}

	public static StandInServer server() {
		return StandInServer.start();
	}

	/** Runs the main looper until the condition holds (answers of the stand-in come on other threads). */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the steps with the stand-in server not listening, as on a phone without network (every request
	 * fails); the server listens again afterwards.
	 */
	public static void offline(Runnable steps) {
		server().stopListening();
		try {
			steps.run();
		} finally {
			System.getProperties().remove("standin.server");
			server();
		}
	}

	/**
	 * Runs the main looper once (so that a request just sent shows its progress dialog), then until the
	 * newest dialog is no longer shown; fails if it stays up.
	 */
	public static void dialogDismissed() {
		ShadowLooper.idleMainLooper();
		Dialog shown = ShadowDialog.getLatestDialog();
		if (shown == null) {
			throw new AssertionError("no dialog was shown");
		}
		until(() -> !shown.isShowing());
	}

	/** Pulls the list down from its top and releases (refresh), then lets the 2 s delay pass. */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** The launcher's Intent for LogInActivity, as the home screen sends it. */
	public static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Runs the main looper until from starts another activity; returns that Intent. */
	public static Intent started(Activity from) {
		ShadowActivity shadow = Shadows.shadowOf(from);
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Logs tel in through LogInActivity (started as the launcher does): types the phone and password, taps log in,
	 * waits for the MainActivity it starts and for the IM login, then builds and returns that MainActivity.
	 */
	public static MainActivity login(String tel, String password) {
		server();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class, launchIntent()).setup().get();
		((EditText) login.findViewById(R.id.editText_user_phone_number)).setText(tel);
		((EditText) login.findViewById(R.id.user_password)).setText(password);
		login.findViewById(R.id.button_stim).performClick();
		Intent main = started(login);
		if (!main.getComponent().getClassName().equals(MainActivity.class.getName())) {
			throw new AssertionError("login started " + main.getComponent());
		}
		until(() -> tel.equals(IMStore.getSelf()));
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** The texts of the visible text views under root, one a line. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	public static void screenshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
