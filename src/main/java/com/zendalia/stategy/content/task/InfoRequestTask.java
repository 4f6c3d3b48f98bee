/*
 * The same GET as DataRequestTask, counted under a separate tag, so Request's per-tag bookkeeping
 * tracks it apart from DataRequestTask.
 */
package com.zendalia.stategy.content.task;

import android.content.Context;

/**
 * GET of a URL the screen has built, for InfoRequestProcessor: a DataRequestTask under its own tag.
 */
public class InfoRequestTask extends DataRequestTask {
	private static final String TAG = "HjInfoRequestTask";

	public InfoRequestTask(Context context, String url) {
		super(context, url);
	}

	@Override
	public String getTag() {
		return TAG;
	}
}
