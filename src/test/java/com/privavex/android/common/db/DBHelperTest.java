/*
 * Checks DBHelper's schema and maintenance: exactly six tables of its own, clearTable empties only
 * the named table, clearAllTables empties all of them, onUpgrade drops the data but leaves usable
 * tables, and after release getInstance builds a new helper that sees the same data.
 */
package com.privavex.android.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.privavex.android.AppTestCase;
import com.privavex.android.application.App78Application;
import com.privavex.android.modules.project.entity.UserCollect;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DBHelperTest extends AppTestCase {

	private DBHelper db;

	/**
	 * The order is fixed because rows(i) indexes this list: 0 is project search history, 3 is
	 * claim project search history and 5 is user collect.
	 */
	private List<Dao<?, Integer>> daos() throws Exception {
		return Arrays.<Dao<?, Integer>>asList(db.getProjectSearchHistoryBeanDao(),
				db.getProjectBrowseHistoryDao(), db.getArticleSearchHistoryBeanDao(),
				db.getClaimProjectSearchHistoryDao(), db.getUserPraiseDao(), db.getUserCollectDao());
	}

	private static <T> void addRow(Dao<T, Integer> dao) throws Exception {
		// Inserts one default-constructed entity, so each entity class needs a no-argument
		// constructor.
		dao.create(dao.getDataClass().newInstance());
	}

	private void fillEveryTable() throws Exception {
		for (Dao<?, Integer> dao : daos()) {
			addRow(dao);
		}
	}

	private long rows(int table) throws Exception {
		return daos().get(table).countOf();
	}

	@Test
	public void sixTablesClearOneOrAllAndUpgradeRecreates() throws Exception {
		db = DBHelper.getInstance(App78Application.getInstance());
		Cursor c = db.getReadableDatabase().rawQuery(
				"select count(*) from sqlite_master where type = 'table' and name not in ('android_metadata', 'sqlite_sequence')", null);
		c.moveToFirst();
		assertEquals(6, c.getInt(0));
		c.close();

		fillEveryTable();
		db.clearTable(UserCollect.class);
		assertEquals(0, rows(5));
		assertEquals(1, rows(0));
		db.clearAllTables();
		for (int i = 0; i < 6; i++) {
			assertEquals(0, rows(i));
		}

		fillEveryTable();
		// Calls the upgrade hook directly with versions 1 to 2 on the live database.
		db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 1, 2);
		for (int i = 0; i < 6; i++) {
			assertEquals(0, rows(i));
		}
		fillEveryTable();
		// A new insert succeeding after the upgrade shows the tables were recreated, not only
		// dropped.
		assertEquals(1, rows(3));

		db.release();
		DBHelper reopened = DBHelper.getInstance(App78Application.getInstance());
		assertNotSame(db, reopened);
		// The row inserted after the upgrade is still there, so release closed the helper without
		// losing the data.
		assertEquals(1, reopened.getClaimProjectSearchHistoryDao().countOf());
	}
}
