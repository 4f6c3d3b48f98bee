/*
 * Adds the activity's article to favorites on a separate thread; no result is sent back to the
 * activity.
 */
package com.zendalia.stategy.ui.activity;

import com.zendalia.stategy.favorite.FavoriteManager;
import com.zendalia.stategy.global.MyApplication;

class DetailSaveThread extends Thread {
	final DetailActivity activity;

	DetailSaveThread(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FavoriteManager.getInstance(MyApplication.getContext())
				.addFavorite(activity.articleInfo);
	}

}
