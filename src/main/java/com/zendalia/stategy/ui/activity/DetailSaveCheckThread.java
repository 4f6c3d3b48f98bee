/*
 * Checks on a background thread whether the article is already a favorite and posts the answer to
 * the activity's save handler as message 0.
 */
package com.zendalia.stategy.ui.activity;

import android.os.Message;

import com.zendalia.stategy.favorite.FavoriteManager;
import com.zendalia.stategy.global.MyApplication;

class DetailSaveCheckThread extends Thread {
	final DetailActivity activity;

	DetailSaveCheckThread(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// arg1 is 0 when the article is already saved and 1 otherwise; DetailSavedHandler acts
		// only on 0.
		int value = FavoriteManager.getInstance(
				MyApplication.getContext()).isFavorite(activity.articleInfo.getId()) ? 0 : 1;
		Message msg = Message.obtain();
		msg.what = 0;
		msg.arg1 = value;
		activity.saveHandler.sendMessage(msg);
	}
}
