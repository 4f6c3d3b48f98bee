/*
 * Opens package.db under /data/data/<package>/databases, copying it from the asset of the same
 * name when missing and stamping the copy with version 1. The method recurses after a copy or
 * after deleting an outdated file, so each path ends by reopening the file through the exists
 * branch. The caller owns the returned database, whose table and column names are the ones
 * AppListController queries.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendalia.stategy.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PackageDatabaseOpener {
	private static String DATA_DIR_PREFIX = "data" + File.separator
			+ "data" + File.separator;
	private static String DATABASE_NAME = "package.db";
	private static final int DB_VERSION = 1;
	public static String TABLE_NAME = "game_package";
	public static String COLUMN_PACKAGE_NAME = "package_name";
	public static String COLUMN_GAME_ID = "game_id";
	String dataDirPath = File.separator + DATA_DIR_PREFIX;
	public static final Logger log = Logger.getLogger("HjAPPListCreatLocalData");

	public SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = null;

		String databaseDirPath = this.dataDirPath + context.getApplicationContext().getPackageName()
				+ File.separator + "databases";
		String dbFilePath = databaseDirPath + File.separator + DATABASE_NAME;
		log.error("----" + databaseDirPath);
		File dbFile = new File(dbFilePath);

		// On a fresh install there is no file, so the asset is copied and stamped 1. The recursive
		// call then finds the file, reads version 1, which is not below DB_VERSION, and returns it
		// open.
		if (dbFile.exists()) {
			log.error("数据库存在");
			db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			log.error("version" + db.getVersion()+"--"+DB_VERSION);
			// An outdated file is closed and deleted and the method calls itself to copy the asset
			// again; if the delete fails, the old database is opened again and returned as is.
			if (db.getVersion() < DB_VERSION) {
				db.close();
				if (dbFile.delete()) {
					log.info("shanchu chenggong ");
					db = openDatabase(context);

				} else {
					log.info("shanchu shibai");
					db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
				}
			}
		} else {
			File dir = new File(databaseDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				InputStream is = context.getAssets().open(DATABASE_NAME); // 从文件中读取
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte[] buf = new byte[1024];
				int size = 0;
				while ((size = is.read(buf)) > 0) {
					fos.write(buf, 0, size);
				}
				fos.flush();
				fos.close();
				is.close();
				log.info("shezhi version");
				SQLiteDatabase copiedDb = SQLiteDatabase.openOrCreateDatabase(dbFile,
						null);
				copiedDb.setVersion(DB_VERSION);
				copiedDb.close();

			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed so that the next call copies the asset again.
				dbFile.delete();
				// db is still null here, so a failed copy returns null.
				return db;
			}
			db = openDatabase(context);
		}

		return db;
	}

}
