package com.privavex.android.modules.user.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavex.android.AppTestCase;
import com.privavex.android.application.App78Application;

import org.junit.Test;

import java.io.File;

public class UtilTest extends AppTestCase {

	private static File file(File dir, String name, long modified) throws Exception {
		File f = new File(dir, name);
		f.createNewFile();
		f.setLastModified(modified);
		return f;
	}

	@Test
	public void clearCacheFolderDeletesOnlyFilesOlderThanNow() throws Exception {
		File dir = new File(App78Application.getInstance().getCacheDir(), "web");
		dir.mkdirs();
		long now = 1700000000000L;
		File old = file(dir, "old", now - 1000);
		File newer = file(dir, "newer", now + 1000);
		File oldTop = file(dir.getParentFile(), "oldTop", now - 1000);

		Util.clearCacheFolder(dir.getParentFile(), now);

		assertFalse(old.exists());
		assertFalse(oldTop.exists());
		assertTrue(newer.exists());
	}
}
