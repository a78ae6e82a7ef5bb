/*
 * Abstract Robolectric base for the app tests. One static ApiStubServer serving stubs/data starts
 * once per JVM on a free port, and its address is published in the api.host system property. Its
 * recorded state is reset before every test, and the process-wide singletons are torn down after
 * every test. Subclasses drive asynchronous work with idle and waitUntil.
 */
package com.privavex.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.modules.useraction.UserActionLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ApiStubServer;

/** Runs the app under Robolectric against the API stand-in, started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static, so the null check in startApi reuses one server across all test classes in the same
	 * JVM.
	 */
	protected static ApiStubServer api;

	@BeforeClass
	public static void startApi() throws Exception {
		if (api == null) {
			api = new ApiStubServer(new File("stubs/data"));
			// Port 0 requests any free port; start returns the port actually bound, which becomes
			// the host in api.host.
			System.setProperty("api.host", "http://127.0.0.1:" + api.start(0));
		}
	}

	@Before
	public void resetApi() {
		// Clears overrides set with api.set and the recorded requests, so request counts and
		// answers start fresh in each test.
		api.reset();
	}

	@After
	public void releaseSingletons() throws Exception {
		// The app keeps these for the life of its process; each test is a new process here.
		Field helper = DBHelper.class.getDeclaredField("mDbHelper");
		helper.setAccessible(true);
		// release runs only when a helper was created; nulling the field makes the next
		// getInstance build a new helper.
		if (helper.get(null) != null) {
			((DBHelper) helper.get(null)).release();
			helper.set(null, null);
		}
		ImageLoader.getInstance().destroy();
		// Drops the in-memory action list so actions recorded in one test do not show up in the
		// next.
		UserActionLogic.userAction = null;
	}

	protected static void idle() {
		// Runs the main looper's tasks that are already due, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, its clock going on with real time, until condition holds; fails after 10 s. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Uses a wall-clock deadline because the awaited work may run on real background threads
		// that the looper clock does not control.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Advancing the paused looper clock 20 ms per round lets delayed posts come due at
			// about real-time pace, while the sleep gives background threads a turn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met within 10 s");
	}
}
