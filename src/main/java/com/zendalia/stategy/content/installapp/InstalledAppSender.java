/*
 * Thread that holds either a list of game items with a send-all flag or a set of package names,
 * and on run passes all of them to sendInstalledApps. Fields the chosen constructor does not set
 * keep their defaults: an empty item list, a null name set, and sendAll true.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.mode.HjGameItem;

import java.util.ArrayList;
import java.util.HashSet;

public class InstalledAppSender extends Thread {
	private final Logger log = Logger.getLogger("HjSendInstalledAppControllor");
	private Context context;
	private ArrayList<HjGameItem> gameItems = new ArrayList<HjGameItem>();
	private HashSet<String> packageNames;
	private boolean sendAll = true;

	public InstalledAppSender(Context context,
			ArrayList<HjGameItem> gameItems, boolean sendAll) {
		this.context = context;
		this.sendAll = sendAll;
		this.gameItems = gameItems;
	}

	public InstalledAppSender(Context context, HashSet<String> packageNames) {
		this.context = context;
		this.packageNames = packageNames;
	}

	@Override
	public void run() {
		sendInstalledApps(context, gameItems, sendAll, packageNames);
	}

	public void sendGameItems(ArrayList<HjGameItem> gameItems) {
		// no application
		if (gameItems == null || gameItems.size() == 0) {
			return;
		}
		HashSet<String> packagesSet = new HashSet<String>();
		for (HjGameItem item : gameItems) {

		}

	}

	private void sendInstalledApps(Context context,
			ArrayList<HjGameItem> gameItems, boolean sendAll,
			HashSet<String> packageNames) {

	}

}
