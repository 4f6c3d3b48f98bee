/*
 * Decides when to refresh the package whitelist and starts the refresh. checkUpdate runs an
 * UpdateDbProcessor only when two conditions hold: ArticleStore has an init time, and more than
 * update_package_interval ms have passed since hj_wanka_upd_localdb_time. The listener then stamps
 * that time and stores the new max ids that the following request sends.
 */
package com.zendalia.stategy.content.updatedb;

import android.content.Context;

import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.content.core.request.ProcessCallback;
import com.zendalia.stategy.content.article.ArticleStore;

public class UpdateDbManager {

	Context context;

	private static UpdateDbManager instance = null;

	private ProcessCallback callback;
	private static long DEFAULT_GAME_MAX_ID = 20689L;
	private static long DEFAULT_APP_MAX_ID = 125L;

	private UpdateDbManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The instance is created on the first call. Later calls return the same instance and ignore
	 * their context.
	 */
	public static UpdateDbManager getInstance(Context context) {
		if (instance == null) {

			instance = new UpdateDbManager(context);
		}
		return instance;
	}

	/**
	 * 是否需要更新白名单
	 */
	private boolean shouldUpdate() {
		long first_time = new ArticleStore(context).getInitTime();
		if (first_time <= 0) {
			// first_time<=0, first_time is useless. Don't update.
			return false;
		}
		long last_time = getLastUpdateTime();
		return System.currentTimeMillis() - last_time > PrefUtils
				.getLong("update_package_interval", 0);
	}

	private long getLastUpdateTime() {
		return PrefUtils.getLong("hj_wanka_upd_localdb_time", 0);
	}

	final void markUpdated() {
		PrefUtils.putLong("hj_wanka_upd_localdb_time",
				System.currentTimeMillis());
	}

	public void checkUpdate(ProcessCallback callback) {
		if (shouldUpdate()) {
			this.callback = callback;
			doUpdate();
		}
	}

	private void doUpdate() {
		// The built-in max ids are used until a successful update has stored new ones.
		UpdateDbProcessor processor = new UpdateDbProcessor(context,
				new UpdateDbListListener(this),
				PrefUtils.getLong("game_package_max_id",
						DEFAULT_GAME_MAX_ID), PrefUtils.getLong(
						"app_package_max_id", DEFAULT_APP_MAX_ID));
		processor.setCallback(callback);
		processor.process();
	}

}
