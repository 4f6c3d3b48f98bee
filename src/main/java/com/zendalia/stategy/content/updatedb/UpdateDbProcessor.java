/*
 * Runs the package-list request and turns each outcome into one UpdateDbCallback call. A parsed
 * reply with at least one name list goes to onUpdateList, and a reply with neither list goes to
 * onNoUpdate. Unparseable text, HTTP errors and network failures go to onError. With a null
 * callback, every outcome is ignored.
 */
package com.zendalia.stategy.content.updatedb;

import android.content.Context;

import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.ContextProcessor;
import com.zendalia.stategy.mode.HjUpdateDbList;

import org.apache.http.HttpResponse;

public class UpdateDbProcessor extends ContextProcessor {

	private UpdateDbCallback callback = null;
	private long gameMaxId;
	private long appMaxId;
	private UpdateDbListParser parser;

	public UpdateDbProcessor(Context context, UpdateDbCallback callback,
			long gameMaxId, long appMaxId) {
		super(context);
		this.callback = callback;
		this.gameMaxId = gameMaxId;
		this.appMaxId = appMaxId;

		parser = new UpdateDbListParser();
	}

	@Override
	protected Request createRequest() {
		return new UpdateDbNetTask(context, gameMaxId, appMaxId);
	}

	@Override
	public void onResponseReceived(HttpResponse response) {

		if (callback != null) {
			String text = NetworkUtils.readResponse(response);
			HjUpdateDbList list = parser.parseUpdateList(text);
			if (list != null) {
				// Both lists must be null for onNoUpdate. An empty but non-null list still goes to
				// onUpdateList.
				if (list.getApp_package_name() == null
						&& list.getGame_package_name() == null) {
					callback.onNoUpdate();
				} else {
					callback.onUpdateList(list);
				}
			} else {
				callback.onError();
			}
		}

	}

	@Override
	public void onErrorReceived(HttpResponse response) {

		if (callback != null) {
			// The error body is parsed, but onError is called either way.
			Object list = parser.parseResponse(response);
			if (list != null) {
				callback.onError();
			} else {
				callback.onError();
			}
		}
	}

	@Override
	public void onNetworkError() {

		if (callback != null) {
			callback.onError();
		}
	}
}
