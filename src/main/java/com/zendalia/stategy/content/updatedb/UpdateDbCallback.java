/*
 * Receives the outcome of a package-list update request from UpdateDbProcessor.
 */
package com.zendalia.stategy.content.updatedb;

import com.zendalia.stategy.mode.HjUpdateDbList;

public interface UpdateDbCallback {

	void onNoUpdate();

	void onUpdateList(HjUpdateDbList updateInfo);

	void onError();
}
