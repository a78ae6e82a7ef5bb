package com.privavex.android.common.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.privavex.android.AppTestCase;
import com.privavex.android.application.App78Application;
import com.privavex.android.modules.college.entity.ArticleSearchHistoryBean;
import com.privavex.android.modules.project.entity.ProjectSearchHistoryBean;
import com.privavex.android.modules.project.entity.UserCollect;
import com.privavex.android.modules.project.entity.UserPraise;
import com.privavex.android.modules.user.entity.ClaimProjectSearchHistoryBean;
import com.privavex.android.modules.user.entity.ProjectBrowseHistoryBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DBHelperTest extends AppTestCase {

	private DBHelper db;

	private List<Dao<?, Integer>> daos() throws Exception {
		return Arrays.<Dao<?, Integer>>asList(db.getProjectSearchHistoryBeanDao(),
				db.getmUserProjectBrowseHistoryDao(), db.getArticleSearchHistoryBeanDao(),
				db.getClaimProjectSearchHistoryDao(), db.getUserPraiseDao(), db.getUserCollectDao());
	}

	private void fillEveryTable() throws Exception {
		ProjectSearchHistoryBean ps = new ProjectSearchHistoryBean();
		ps.setSearchWords("奶茶");
		db.getProjectSearchHistoryBeanDao().create(ps);
		ProjectBrowseHistoryBean pb = new ProjectBrowseHistoryBean();
		pb.setPrjectid("1001");
		db.getmUserProjectBrowseHistoryDao().create(pb);
		ArticleSearchHistoryBean as = new ArticleSearchHistoryBean();
		as.setSearchWords("加盟");
		db.getArticleSearchHistoryBeanDao().create(as);
		ClaimProjectSearchHistoryBean cs = new ClaimProjectSearchHistoryBean();
		cs.setSearchWords("火锅");
		db.getClaimProjectSearchHistoryDao().create(cs);
		UserPraise praise = new UserPraise();
		praise.setItemId("7");
		db.getUserPraiseDao().create(praise);
		UserCollect collect = new UserCollect();
		collect.setCollectId("1001");
		collect.setType(UserCollect.TYPE_PROJECT);
		db.getUserCollectDao().create(collect);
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
		assertEquals(1L, db.getUserCollectDao().queryForAll().get(0).getLocalDbId());
		db.clearTable(UserCollect.class);
		assertEquals(0, rows(5));
		assertEquals(1, rows(0));
		db.clearAllTables();
		for (int i = 0; i < 6; i++) {
			assertEquals(0, rows(i));
		}

		fillEveryTable();
		db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 1, 2);
		for (int i = 0; i < 6; i++) {
			assertEquals(0, rows(i));
		}
		fillEveryTable();
		assertEquals(1, rows(3));
	}
}
