/*
 * Boots the app the way the launcher would and follows its navigation. It starts the launch
 * activity, then keeps starting each activity the app requests, and stops once no new request has
 * come for four seconds. The last activity's window is then drawn into a bitmap and written as a
 * PNG of the screen the app settled on. Native graphics mode is what makes that drawing produce
 * real pixels.
 */
package com.privavex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app as the phone would, against the API stand-in (started by AppTestCase with
 * stubs/data): launches the manifest's launcher activity, starts each activity the app asks for, and
 * saves target/screenshot.png of the screen reached. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		// Quiet window: the loop runs while an intent is pending or this deadline is ahead, and
		// each newly started activity pushes the deadline 4 s further.
		long quietUntil = System.currentTimeMillis() + 4000;
		while (intent != null || System.currentTimeMillis() < quietUntil) {
			if (intent != null) {
				// Loads the target class by name; asSubclass fails at once if the component is not
				// an Activity.
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				System.out.println("start " + screen.getName());
				// setup takes the activity through create, start and resume and makes it visible,
				// so its window is laid out before the screenshot.
				activity = Robolectric.buildActivity(screen, intent).setup().get();
				quietUntil = System.currentTimeMillis() + 4000;
			}
			// The sleep lets background threads post their results, and the idle that follows runs
			// them on the main looper.
			Thread.sleep(50);
			idle();
			intent = shadowOf(app).getNextStartedActivity();
		}
		// The screenshot is of the last activity started; the manifest must declare a launcher
		// activity, otherwise activity is still null here.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File out = new File("target/screenshot.png");
		// Creates target/ when it does not yet exist.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("screen " + activity.getClass().getName() + " saved in " + out.getAbsolutePath());
	}
}
