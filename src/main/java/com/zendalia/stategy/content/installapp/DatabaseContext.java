/*
 * Context wrapper that places database files under /data/data/<package>/databases and fills a
 * missing file by copying the asset of the same name. After a fresh copy, the next
 * openOrCreateDatabase stamps the file with version 1, matching PackageDatabaseHelper.
 * SQLiteOpenHelper then treats it as an existing database instead of running onCreate.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.zendalia.stategy.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseContext extends ContextWrapper{
	private Context context;
	public static final Logger log = Logger.getLogger("DatabaseContext");
	public DatabaseContext(Context base) {
		super(base);
		context = base;
	}
	/**
	 * Static, so a flag set by a copy in any instance is cleared by the next openOrCreateDatabase
	 * call on any instance.
	 */
	public static boolean databaseCreated = false;

	/**
	 * After a successful delete, getDatabasePath copies the asset again right away and sets
	 * databaseCreated, so the next open stamps the new copy.
	 */
	public void deleteDatabaseFile(String name) {
		String databaseLoc = File.separator + DATA_DIR_PREFIX
				+ context.getPackageName() + File.separator + DATA_DIR_SUFIX
				+ File.separator + name;
		File dbFile = new File(databaseLoc);
		if (dbFile.delete()) {
			log.info("update");
			getDatabasePath(name);
		}

	}

	@Override
	public File getDatabasePath(String name) {
		boolean result = true;
		String dataDirPath = File.separator + DATA_DIR_PREFIX
				+ context.getPackageName() + File.separator + DATA_DIR_SUFIX;
		String dbFilePath;
		dbFilePath = dataDirPath + File.separator + name;

		File dir = new File(dataDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File dbFile = new File(dbFilePath);
		if (!dbFile.exists()) {
			try {
				log.info("creat db file");
				InputStream is = context.getAssets().open(name); // 从文件中读取
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte[] buf = new byte[1024];
				int size = 0;

				while ((size = is.read(buf)) > 0) {
					fos.write(buf, 0, size);
				}

				fos.flush();
				fos.close();
				is.close();
				result = true;
				databaseCreated = true;
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed so that the next call copies the asset again.
				dbFile.delete();
				result = false;
			}
		}

		// Returns null when the asset copy failed; otherwise returns the file, whether it was
		// copied now or already present.
		return result ? dbFile : null;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// The mode and factory arguments are not passed on; the database always opens from
		// getDatabasePath with no cursor factory.
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
		if (databaseCreated) {
			result.setVersion(DB_VERSION);
			databaseCreated = false;
		}
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
		if (databaseCreated) {
			result.setVersion(DB_VERSION);
			databaseCreated = false;

		}
		return result;
	}

	private static final String DATA_DIR_PREFIX = "data" + File.separator
			+ "data" + File.separator;
	private static final String DATA_DIR_SUFIX = "databases";

	private static final int DB_VERSION = 1;
}
