package com.example.onemetersunlight;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the stand-in server, launches the launcher activity the way the
 * launcher does, prints the texts the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = launch.getComponent().getClassName();
		Class<? extends Activity> launcher;
		try {
			launcher = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("The launcher " + name + " is not in the build yet.");
			return;
		}
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		TestSupport.until(() -> true);
		System.out.println("== " + name + " ==");
		System.out.print(TestSupport.texts(activity.getWindow().getDecorView()));
		File png = new File("target/start.png");
		TestSupport.screenshot(activity, png);
		System.out.println("screenshot: " + png.getPath());
	}
}
