/*
 * Applies a new package list. It merges the app and game names, stamps the update time, and stores
 * both max ids for the next request. It then adds the names to the whitelist on a new thread.
 */
package com.zendalia.stategy.content.updatedb;

import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.mode.HjUpdateDbList;

import java.util.ArrayList;

class UpdateDbListListener implements UpdateDbCallback {

	final UpdateDbManager manager;

	UpdateDbListListener(UpdateDbManager manager) {
		this.manager = manager;
	}

	@Override
	public void onUpdateList(HjUpdateDbList list) {

		ArrayList packageNames = new ArrayList();
		if (list.getApp_package_name() != null
				&& list.getApp_package_name().size() != 0) {
			packageNames.addAll(list.getApp_package_name());
		}
		if (list.getGame_package_name() != null
				&& list.getGame_package_name().size() != 0) {
			packageNames.addAll(list.getGame_package_name());
		}
		// The time is marked before saving, so the next checkUpdate waits a full interval even if
		// the whitelist write has not finished.
		manager.markUpdated();
		PrefUtils.putLong("game_package_max_id",
				list.getGame_package_max_id());
		PrefUtils.putLong("app_package_max_id",
				list.getApp_package_max_id());
		new Thread(new UpdateDbSaveRunnable(this, packageNames)).start();
	}

	@Override
	public void onNoUpdate() {

	}

	@Override
	public void onError() {
	}
}
