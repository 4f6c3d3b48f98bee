/*
 * Singleton access layer over two SQLite databases. The first is package.db, opened through
 * DatabaseContext so it is copied from the app's assets, and queried for whitelisted package names
 * and game ids. The second is the cache database of locally recorded package names. Query methods
 * build IN clauses with one placeholder per input value and return empty collections on empty
 * input or any exception, while the cache write methods let database exceptions propagate.
 */
package com.zendalia.stategy.content.installapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendalia.stategy.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AppListController {

	private final Logger log = Logger.getLogger("HjAppListControler");

	private Context context;
	private static AppListController instance;
	private PackageDatabaseHelper packageHelper;
	private DatabaseContext databaseContext;
	private CacheDatabaseHelper cacheHelper;

	/**
	 * Receives the application context from getInstance. The package helper gets a
	 * DatabaseContext, so both its file path and its first-open asset copy come from that wrapper.
	 */
	private AppListController(Context context) {
		this.context = context;
		cacheHelper = new CacheDatabaseHelper(this.context);
		databaseContext = new DatabaseContext(context);
		packageHelper = new PackageDatabaseHelper(databaseContext);

	}

	/**
	 * Each name is written with replace, so a row that conflicts on a unique constraint is
	 * replaced instead of failing. Null or empty lists return without opening the database.
	 */
	public void addWhiteList(ArrayList<String> packageList) {
		if (packageList == null || packageList.size() == 0) {
			return;
		}
		try {
			SQLiteDatabase db = packageHelper.getWritableDatabase();
			if (db != null && db.isOpen()) {
				for (String value : packageList) {
					ContentValues values = new ContentValues();
					values.put(PackageDatabaseOpener.COLUMN_PACKAGE_NAME, value);
					log.info("更新白名单" + value);
					db.replace(PackageDatabaseOpener.TABLE_NAME, null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the input names that exist in the whitelist table, each mapped to itself; names not
	 * found are absent from the map.
	 */
	public HashMap<String, String> queryWhiteList(HashSet<String> packages) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (packages == null || packages.size() == 0) {
			return result;
		}
		try {
			String sql = "";
			if (packageHelper != null) {
				SQLiteDatabase db = packageHelper.getReadableDatabase();
				if (db != null && db.isOpen()) {
					sql = "select "
							+ PackageDatabaseOpener.COLUMN_PACKAGE_NAME
							+ " from " + PackageDatabaseOpener.TABLE_NAME
							+ " where "
							+ PackageDatabaseOpener.COLUMN_PACKAGE_NAME
							+ " in (";
					for (String value : packages) {
						sql += "? , ";
					}
					// Trims the trailing separator: with two names the text ends in "in (? , ? ,
					// ", and cutting one character before the last comma leaves "in (? , ?" ahead
					// of the closing parenthesis.
					sql = sql.substring(0,
							(sql.lastIndexOf(",") - 1));
					sql += ")";
					log.info(sql);
					String packageName = null;
					Cursor cursor = db.rawQuery(sql,
							packages.toArray(new String[0]));
					if (cursor != null) {
						while (cursor.moveToNext()) {
							packageName = cursor.getString(cursor
									.getColumnIndex(PackageDatabaseOpener.COLUMN_PACKAGE_NAME));
							log.info("白名单匹配数据" + packageName);
							result.put(packageName, packageName);
						}
						cursor.close();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Looks up package names for the given game ids. The id column is read only for logging, and a
	 * package shared by several ids appears once.
	 */
	public HashSet<String> getLocalDataById(HashSet<String> gameIds) {
		HashSet<String> packageNames = new HashSet<String>();
		log.info("getLocalDataById" + gameIds);
		if (gameIds == null || gameIds.size() == 0) {
			return packageNames;
		}
		try {
			SQLiteDatabase db = packageHelper.getReadableDatabase();
			if (db != null && db.isOpen()) {
				String sql = "select "
						+ PackageDatabaseOpener.COLUMN_GAME_ID + " , "
						+ PackageDatabaseOpener.COLUMN_PACKAGE_NAME + " from "
						+ PackageDatabaseOpener.TABLE_NAME + " where "
						+ PackageDatabaseOpener.COLUMN_GAME_ID + " in (";
				for (String value : gameIds) {
					sql += "? , ";
				}
				sql = sql.substring(0,
						(sql.lastIndexOf(",") - 1));
				sql += ")";
				log.info(sql);

				Cursor cursor = db.rawQuery(sql,
						gameIds.toArray(new String[0]));
				while (cursor.moveToNext()) {
					String db_id = cursor.getString(cursor
							.getColumnIndex(PackageDatabaseOpener.COLUMN_GAME_ID));
					String db_package = cursor
							.getString(cursor
									.getColumnIndex(PackageDatabaseOpener.COLUMN_PACKAGE_NAME));
					log.info(db_id + "getLocalData" + db_package);
					packageNames.add(db_package);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageNames;
	}

	/**
	 * Created on the first call and kept for the process; later calls return the same instance
	 * whatever context they pass.
	 */
	public static AppListController getInstance(Context context) {
		if (instance == null) {
			instance = new AppListController(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Reads every package name in the cache table. Duplicate rows collapse in the returned set,
	 * and a failure returns the names read so far.
	 */
	public HashSet<String> getLocalGamePackages() {
		log.info("getLocalGamePackages");
		HashSet<String> localPackages = new HashSet<String>();
		try {
			SQLiteDatabase db = cacheHelper.getReadableDatabase();
			String sql = "Select "
					+ CacheDatabaseHelper.COLUMN_GAME_PACKAGE + " FROM "
					+ CacheDatabaseHelper.CACHE_TABLE;

			if (db != null && db.isOpen()) {

				Cursor cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					String packageName = null;
					while (cursor.moveToNext()) {
						log.info("开始那数据");
						packageName = cursor
								.getString(cursor
										.getColumnIndex(CacheDatabaseHelper.COLUMN_GAME_PACKAGE));
						log.info("本地数据库数据" + packageName);
						localPackages.add(packageName);
						log.info(localPackages.size() + "--");
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {

		}

		return localPackages;
	}

	public void deleteCache(HashSet<String> deleteSet) {
		if (deleteSet == null || deleteSet.size() == 0) {
			return;
		}

		SQLiteDatabase db = cacheHelper.getWritableDatabase();
		String deleteSql = CacheDatabaseHelper.COLUMN_GAME_PACKAGE + "=?";
		String[] values = new String[1];
		if (db != null && db.isOpen()) {
			for (String packageName : deleteSet) {
				values[0] = packageName;
				log.info("deletecache" + packageName);
				db.delete(CacheDatabaseHelper.CACHE_TABLE, deleteSql, values);
			}
		}
	}

	/**
	 * Inserts one row per name with no uniqueness check, so names already cached are added again
	 * and only collapse when read back through getLocalGamePackages.
	 */
	public void setCache(HashSet<String> addSet) {
		if (addSet == null || addSet.size() == 0) {
			return;
		}
		log.info("setcashe");
		SQLiteDatabase db = cacheHelper.getWritableDatabase();
		if (db != null && db.isOpen()) {
			for (String value : addSet) {
				ContentValues values = new ContentValues();
				values.put(CacheDatabaseHelper.COLUMN_GAME_PACKAGE, value);
				log.info("packageName :" + value);
				db.insert(CacheDatabaseHelper.CACHE_TABLE, null, values);
			}
			log.info("setcashefinish");
		}

	}
}
