/*
 * SQLiteOpenHelper for package.db. AppListController opens it through DatabaseContext, so the file
 * is normally copied from assets and stamped with version 1. onCreate runs only for an unstamped
 * file and creates just the _id and package-name columns.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendalia.stategy.common.Logger;

public class PackageDatabaseHelper extends SQLiteOpenHelper{
	private static String DB_NAME="package.db";
	public static final int DB_VERSION=1;
	public static String TABLE_NAME="game_package";
	public static final String COLUMN_PACKAGE_NAME = "package_name";
	public static final Logger log = Logger.getLogger("HjAppListLocalDataHelper");
	private Context context;
	public PackageDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context=context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		log.info("onCreate");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "+"_id" +" INTEGER PRIMARY KEY AUTOINCREMENT, "
		+COLUMN_PACKAGE_NAME+" TEXT NOT NULL )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.info("onUpgrade"+oldVersion+newVersion);
		// On a version raise the file is deleted and then, through deleteDatabaseFile, immediately
		// recopied from the asset.
		if(newVersion>oldVersion){
			DatabaseContext databaseContext = new DatabaseContext(context);
			databaseContext.deleteDatabaseFile(DB_NAME);
		}
	}

}
