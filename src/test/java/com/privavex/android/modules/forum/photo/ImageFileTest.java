package com.privavex.android.modules.forum.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageFileTest extends AppTestCase {

	/**
	 * Static, because Robolectric creates the provider instance itself and the instance can only
	 * reach the rows this way. open sets it before registering the provider.
	 */
	static Object[][] images;

	/** The phone's media store: the images rows (id, path, folder id, folder name), no thumbnails. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns follow the projection the caller asks for. Each row must match
			// that order and length, or MatrixCursor.addRow throws IllegalArgumentException.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any URI whose path mentions thumbnails gets an empty cursor, so the picker finds no
			// stored thumbnails.
			for (Object[] row : uri.getPath().contains("thumbnails") ? new Object[0][] : images) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private ImageFile open(Object[]... rows) {
		images = rows;
		// Registered before the activity is built, so the activity's queries in setup reach the
		// provider.
		Robolectric.buildContentProvider(Media.class).create("media");
		ImageFile a = Robolectric.buildActivity(ImageFile.class).setup().get();
		// The header title is checked on every open, before any folder assertion.
		assertEquals("相册", text(a.getWindow().getDecorView(), R.id.headerTitle));
		return a;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void twoFoldersShowAsTwoCellsAndCancelCloses() {
		ImageFile a = open(new Object[] {"1", "/sdcard/DCIM/Camera/a.jpg", "11", "Camera"},
				new Object[] {"2", "/sdcard/Pictures/Screenshots/b.png", "22", "Screenshots"},
				new Object[] {"3", "/sdcard/DCIM/Camera/c.jpg", "11", "Camera"});
		GridView grid = (GridView) a.findViewById(R.id.fileGridView);
		// Three images in two folder ids (11 and 22) give two cells. Camera counts 2 and
		// Screenshots counts 1.
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("Camera 2 Screenshots 1", text(first, R.id.folder_name_tv) + " " + text(first, R.id.folder_count_tv)
				+ " " + text(second, R.id.folder_name_tv) + " " + text(second, R.id.folder_count_tv));
		a.findViewById(R.id.cancel).performClick();
		assertTrue(a.isFinishing());
	}
}
