/*
 * Runs on the thread started by UpdateDbListListener. It hands the merged package names to
 * AppListController.addWhiteList, using the manager's application context.
 */
package com.zendalia.stategy.content.updatedb;

import com.zendalia.stategy.content.installapp.AppListController;

import java.util.ArrayList;

class UpdateDbSaveRunnable implements Runnable {

	final UpdateDbListListener listener;
	final ArrayList packageNames;

	UpdateDbSaveRunnable(UpdateDbListListener listener, ArrayList packageNames) {
		this.listener = listener;
		this.packageNames = packageNames;
	}

	@Override
	public void run() {
		AppListController.getInstance(listener.manager.context).addWhiteList(
				packageNames);
	}
}
