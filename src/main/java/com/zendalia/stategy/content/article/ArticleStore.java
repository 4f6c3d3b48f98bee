/*
 * Keeps the synced article list as one JSON string in its own private preferences file, together
 * with the time of the first save.
 */
package com.zendalia.stategy.content.article;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * The articles synced at start-up. Its init time is 0 until the first sync has been stored.
 */
public class ArticleStore {
	private static final String PREFS_NAME = "hj_article_store";
	private static final String ARTICLES_KEY = "articles";
	private static final String INIT_TIME_KEY = "init_time";
	private SharedPreferences prefs;

	public ArticleStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public long getInitTime() {
		return prefs.getLong(INIT_TIME_KEY, 0);
	}

	/**
	 * Replaces the stored articles; the first save records the init time.
	 */
	public void saveArticles(JSONArray articles) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(ARTICLES_KEY, articles.toString());
		// Checked before the commit, so only a save made while the stored time is 0 writes it. For
		// example, the first save writes the current time and later saves leave it unchanged;
		// nothing here resets it.
		if (getInitTime() <= 0) {
			editor.putLong(INIT_TIME_KEY, System.currentTimeMillis());
		}
		// commit blocks until written; ArticleLoader calls this on its worker thread.
		editor.commit();
	}
}
