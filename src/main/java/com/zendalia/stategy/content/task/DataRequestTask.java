/*
 * Plain GET of a URL used exactly as given, under a fixed tag in addnew mode. Any number of these
 * can be under way at once, because the per-tag count never blocks addnew requests.
 */
package com.zendalia.stategy.content.task;

import android.content.Context;

import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

/**
 * GET of a URL the screen has built.
 */
public class DataRequestTask extends RequestTask {
	private static final String TAG = "HjDataRequestTask";
	private String url;

	public DataRequestTask(Context context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.addnew;
	}
}
