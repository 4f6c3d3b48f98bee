/*
 * SQLiteOpenHelper for a database with one table of game-id text rows; onCreate builds that table
 * the first time the file is opened.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GuestDatabaseHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "hj_guset.db";
	public static final String GUEST_TABLE = "guest_table";
	public static final String COLUMN_DB_GAME_ID = "db_game_id";

	public GuestDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + GUEST_TABLE + " ( "
				+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_DB_GAME_ID + " TEXT NOT NULL ) ");

	}

	/**
	 * Raising DB_VERSION leaves the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
