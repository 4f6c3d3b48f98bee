package com.zendalia.stategy.content.updatedb;

import com.zendalia.stategy.content.installapp.AppListController;

import java.util.ArrayList;

class UpdateDbSaveRunnable implements Runnable {

	final UpdateDbListListener manager;
	final ArrayList list;

	UpdateDbSaveRunnable(UpdateDbListListener manager, ArrayList list) {
		this.manager = manager;
		this.list = list;
	}

	@Override
	public void run() {
		// Reaches the context through the listener's manager.
		AppListController.getInstance(manager.manager.context).addWhiteList(
				list);
	}
}
