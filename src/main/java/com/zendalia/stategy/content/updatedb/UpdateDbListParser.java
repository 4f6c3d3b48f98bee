/*
 * Turns a package-list response body into an HjUpdateDbList with Gson. Null or empty text gives
 * null, which UpdateDbProcessor reports as an error.
 */
package com.zendalia.stategy.content.updatedb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.stategy.content.network.BaseParser;
import com.zendalia.stategy.mode.HjUpdateDbList;

public class UpdateDbListParser extends BaseParser {
	@Override
	public Object parse(String text) {
		return parseUpdateList(text);
	}

	public HjUpdateDbList parseUpdateList(String text) {
		HjUpdateDbList list = null;
		if (!TextUtils.isEmpty(text)) {
			list = new Gson().fromJson(text, HjUpdateDbList.class);
		}
		return list;
	}
}
