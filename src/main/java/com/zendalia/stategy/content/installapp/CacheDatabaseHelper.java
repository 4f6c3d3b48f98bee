/*
 * SQLiteOpenHelper for the cache database, a single table of package-name rows that
 * AppListController's cache methods read and write.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "hj_cache.db";
	private static final int DB_VERSION = 1;
	public static final String CACHE_TABLE = "cache_table";
	public static String COLUMN_GAME_PACKAGE = "db_game_package";

	public CacheDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE
				+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_GAME_PACKAGE + " TEXT NOT NULL )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DB_VERSION drops the cache table and recreates it empty, discarding every cached
		// name.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE " + CACHE_TABLE);
			onCreate(db);
		}
	}

}
