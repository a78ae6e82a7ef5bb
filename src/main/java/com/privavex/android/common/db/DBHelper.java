/*
 * Manages the app's local SQLite database through OrmLite. One shared helper instance creates a
 * table for each of six entity classes, hands out a cached DAO for each, and can clear or close
 * the store. Callers get the helper from getInstance, fetch a DAO through the matching getter, and
 * call release when done, after which getInstance builds a fresh helper. Table errors are printed
 * and swallowed, so callers are not told when a create, drop or clear fails.
 */
package com.privavex.android.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.privavex.android.modules.college.entity.ArticleSearchHistoryBean;
import com.privavex.android.modules.project.entity.ProjectSearchHistoryBean;
import com.privavex.android.modules.project.entity.UserCollect;
import com.privavex.android.modules.project.entity.UserPraise;
import com.privavex.android.modules.user.entity.ClaimProjectSearchHistoryBean;
import com.privavex.android.modules.user.entity.ProjectBrowseHistoryBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "app78.db";
	/**
	 * Raising this number makes the framework call onUpgrade for existing installs, which drops
	 * and recreates every table.
	 */
	private static final int DATABASE_VERSION = 1;
	static Map<String, Dao> daoMap;
	private static DBHelper mDbHelper;
	Dao<ProjectSearchHistoryBean, Integer> mUserProjectSearchHistoryDao;
	Dao<ProjectBrowseHistoryBean, Integer> mUserProjectBrowseHistoryDao;
	Dao<ArticleSearchHistoryBean, Integer> mUserArticleSearchHistoryDao;
	Dao<ClaimProjectSearchHistoryBean, Integer> mUserClaimProjectSearchHistoryDao;
	Dao<UserPraise, Integer> mUserPraiseDao;
	Dao<UserCollect, Integer> mUserCollectDao;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	public static DBHelper getInstance(Context context) {
		 
		// Creates the helper on the first call only; later calls return the same instance and
		// ignore the context passed.
		if (null == mDbHelper) {
			mDbHelper = new DBHelper(context);
		}
		return mDbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists leaves existing tables alone, so onCreate can run again from
			// onUpgrade without error.
			TableUtils.createTableIfNotExists(connectionSource,ProjectSearchHistoryBean.class);
			TableUtils.createTableIfNotExists(connectionSource,ProjectBrowseHistoryBean.class);
			TableUtils.createTableIfNotExists(connectionSource, UserPraise.class);
			TableUtils.createTableIfNotExists(connectionSource, UserCollect.class);
			TableUtils.createTableIfNotExists(connectionSource, ArticleSearchHistoryBean.class);
			TableUtils.createTableIfNotExists(connectionSource, ClaimProjectSearchHistoryBean.class);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// Drops all six tables, losing their rows, then rebuilds them empty; the true flag
			// ignores errors for tables that do not exist.
			TableUtils.dropTable(connectionSource,ProjectSearchHistoryBean.class, true);
			TableUtils.dropTable(connectionSource,ProjectBrowseHistoryBean.class, true);
			TableUtils.dropTable(connectionSource, UserPraise.class, true);
			TableUtils.dropTable(connectionSource, UserCollect.class, true);
			TableUtils.dropTable(connectionSource, ArticleSearchHistoryBean.class, true);
			TableUtils.dropTable(connectionSource, ClaimProjectSearchHistoryBean.class, true);
			// Create tables again
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearAllTables() {
		try {
			
			// Deletes every row from each table but keeps the table definitions.
			TableUtils.clearTable(connectionSource,ProjectSearchHistoryBean.class); 
			TableUtils.clearTable(connectionSource,ProjectBrowseHistoryBean.class); 
			TableUtils.clearTable(connectionSource, UserPraise.class); 
			TableUtils.clearTable(connectionSource, UserCollect.class); 
			TableUtils.clearTable(connectionSource, ArticleSearchHistoryBean.class); 
			TableUtils.clearTable(connectionSource, ClaimProjectSearchHistoryBean.class); 

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the entity class, not a table name string; OrmLite maps the class to its table.
	 */
	public void clearTable(Class<?> tableName) {
		try {
			TableUtils.clearTable(connectionSource, tableName);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public Dao<ProjectSearchHistoryBean, Integer> getProjectSearchHistoryBeanDao()
			throws SQLException {
		// Each DAO getter builds its DAO on first use and reuses it afterwards; getDao may throw
		// SQLException, which passes to the caller.
		if (null == mUserProjectSearchHistoryDao) {
			mUserProjectSearchHistoryDao = this.getDao(ProjectSearchHistoryBean.class);
		}
		return mUserProjectSearchHistoryDao;
	}
	
	public Dao<ProjectBrowseHistoryBean, Integer> getProjectBrowseHistoryDao()
			throws SQLException {
		if (null == mUserProjectBrowseHistoryDao) {
			mUserProjectBrowseHistoryDao = this
					.getDao(ProjectBrowseHistoryBean.class);
		}
		return mUserProjectBrowseHistoryDao;
	}
	
	public Dao<ArticleSearchHistoryBean, Integer> getArticleSearchHistoryBeanDao()
			throws SQLException {
		if (null == mUserArticleSearchHistoryDao) {
			mUserArticleSearchHistoryDao = this
					.getDao(ArticleSearchHistoryBean.class);
		}
		return mUserArticleSearchHistoryDao;
	}
	
	public Dao<ClaimProjectSearchHistoryBean, Integer> getClaimProjectSearchHistoryDao()
			throws SQLException {
		if (null == mUserClaimProjectSearchHistoryDao) {
			mUserClaimProjectSearchHistoryDao = this
					.getDao(ClaimProjectSearchHistoryBean.class);
		}
		return mUserClaimProjectSearchHistoryDao;
	}
	
	public Dao<UserPraise, Integer> getUserPraiseDao() throws SQLException {
		if (null == mUserPraiseDao) {
			mUserPraiseDao = getDao(UserPraise.class);
		}
		return mUserPraiseDao;
	}

	public Dao<UserCollect, Integer> getUserCollectDao() throws SQLException {
		if (null == mUserCollectDao) {
			mUserCollectDao = getDao(UserCollect.class);
		}
		return mUserCollectDao;
	}

	/**
	 * Closes the database and drops the singleton so the next getInstance opens a new helper; the
	 * cached DAOs belong to the closed instance.
	 */
	public void release() {
		daoMap = null;
		mDbHelper.close();
		mDbHelper = null;
	}
}
