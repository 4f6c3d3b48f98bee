/*
 * Stores saved articles in a one-table SQLite database through one shared helper. Callers get the
 * helper from getInstance, which ties it to the application context. addFavorite inserts or
 * replaces a row by id, isFavorite and remove look rows up by id, and getFavorites reads every row
 * back, newest first. Every data method synchronizes on the helper, so calls from worker threads
 * and the UI thread run one at a time.
 */
package com.zendalia.stategy.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendalia.stategy.mode.HjSaveArticleInfo;

import java.util.ArrayList;

/**
 * The saved articles (favourites), kept in SQLite by article id; ctime is the time of saving in
 * milliseconds.
 */
public class FavoriteManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "favorite.db";
	private static final String TABLE = "favorite";
	private static FavoriteManager instance;
	private final Context context;

	private FavoriteManager(Context context) {
		// Schema version 1; onUpgrade is empty, so raising this number would leave the existing
		// table as it is.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * One manager per application context.
	 */
	public static synchronized FavoriteManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// The helper is rebuilt, and the old one's database closed, only when the application
		// context differs from the one it was built with.
		if (instance == null || instance.context != appContext) {
			if (instance != null) {
				instance.close();
			}
			instance = new FavoriteManager(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, title TEXT,"
				+ " url TEXT, is_url TEXT, from_code TEXT, ctime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Saves the article once; saving it again replaces the earlier entry.
	 */
	public synchronized void addFavorite(HjSaveArticleInfo info) {
		ContentValues values = new ContentValues();
		// The id column is TEXT, so the id is stored in its string form; a null id is stored as
		// the text "null".
		values.put("id", String.valueOf(info.getId()));
		values.put("title", info.getArticleName());
		values.put("url", info.getArticle_url());
		values.put("is_url", info.getIs_url());
		values.put("from_code", info.getFrom());
		values.put("ctime", System.currentTimeMillis());
		// CONFLICT_REPLACE removes the row with the same id and inserts this one, so ctime is
		// reset to now and the article moves to the top of getFavorites.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized boolean isFavorite(String id) {
		// String.valueOf turns a null id into "null", so it matches a row saved from an article
		// with a null id.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "id" },
				"id = ?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			// moveToFirst is true when at least one row matched; the finally block closes the
			// cursor on both paths.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public synchronized void remove(String id) {
		getWritableDatabase().delete(TABLE, "id = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * The saved articles, the latest saved first.
	 */
	public synchronized ArrayList<HjSaveArticleInfo> getFavorites() {
		ArrayList<HjSaveArticleInfo> list = new ArrayList<HjSaveArticleInfo>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "id",
				"title", "url", "is_url", "from_code", "ctime" }, null, null, null,
				null, "ctime DESC");
		try {
			while (cursor.moveToNext()) {
				HjSaveArticleInfo info = new HjSaveArticleInfo();
				// Column indexes follow the projection order above: id, title, url, is_url,
				// from_code, ctime.
				info.setId(cursor.getString(0));
				info.setArticleName(cursor.getString(1));
				info.setArticle_url(cursor.getString(2));
				info.setIs_url(cursor.getString(3));
				info.setFrom(cursor.getString(4));
				info.setCtime(cursor.getLong(5));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
