/*
 * Plain holder of two package-name lists, each with the highest id it reached. The getters return
 * the stored lists themselves, so a caller's changes to a list show in the holder.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

/**
 * White-list packages newer than the max ids sent, and the new max ids.
 */
public class HjUpdateDbList {
	/**
	 * Both lists stay null until they are set, so callers must check them before iterating.
	 */
	private ArrayList<String> game_package_name;
	private ArrayList<String> app_package_name;
	/**
	 * The max ids are long values and stay 0 when never set.
	 */
	private long game_package_max_id;
	private long app_package_max_id;

	public ArrayList<String> getGame_package_name() {
		return game_package_name;
	}

	public void setGame_package_name(ArrayList<String> game_package_name) {
		this.game_package_name = game_package_name;
	}

	public ArrayList<String> getApp_package_name() {
		return app_package_name;
	}

	public void setApp_package_name(ArrayList<String> app_package_name) {
		this.app_package_name = app_package_name;
	}

	public long getGame_package_max_id() {
		return game_package_max_id;
	}

	public void setGame_package_max_id(long game_package_max_id) {
		this.game_package_max_id = game_package_max_id;
	}

	public long getApp_package_max_id() {
		return app_package_max_id;
	}

	public void setApp_package_max_id(long app_package_max_id) {
		this.app_package_max_id = app_package_max_id;
	}
}
