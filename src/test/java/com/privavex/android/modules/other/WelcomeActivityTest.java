/*
 * Covers WelcomeActivity's start routing and its logged-out cleanup. The first start goes through
 * the guide screen, whose button opens main and clears the first-start flag. Later starts go
 * straight to main. A start with no login clears the stored ids and removes cached files.
 */
package com.privavex.android.modules.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class WelcomeActivityTest extends AppTestCase {

	/**
	 * Fails unless the next started activity is the expected class, and returns the intent so the
	 * caller can build that activity from it.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstStartShowsGuideWhoseButtonOpensMainThenLaterStartsGoStraightToMain() {
		Intent guide = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), GuideActivity.class);
		Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		guideActivity.findViewById(R.id.guide_start_btn).performClick();
		next(guideActivity, MainActivity.class);
		// The guide button clears the first-start flag, so the next WelcomeActivity goes straight
		// to main.
		assertFalse(SharePreferenceUtil.isFirstStart());

		next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainActivity.class);
	}

	@Test
	public void loggedOutStartClearsOldLoginAndCache() throws Exception {
		SharePreferenceUtil.setUserid("10001");
		SharePreferenceUtil.setXlwbUid("wb123");
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.jpg");
		cached.createNewFile();
		// The file gets a modification time 1000 ms after the epoch, and it must be gone once
		// setup has run.
		cached.setLastModified(1000L);

		Robolectric.buildActivity(WelcomeActivity.class).setup();

		// Building the activity alone clears both stored ids to empty strings.
		assertEquals("", SharePreferenceUtil.getUserid());
		assertEquals("", SharePreferenceUtil.getXlwbUid());
		assertFalse(cached.exists());
	}
}
