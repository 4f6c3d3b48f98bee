/*
 * The update check's request: a GET to the check URL with the app parameters appended when the
 * request is built. Because it is singlenew, begin refuses a second check while one is under way,
 * so manual and automatic checks never overlap.
 */
package com.zendalia.stategy.content.updata;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

/**
 * Asks checkUpdateUrl with the app parameters (vcode among them); one at a time.
 */
class UpdateCheckTask extends RequestTask {
	private static final String TAG = "HjUpdateCheckTask";

	UpdateCheckTask(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return CommonInfoProducer.getInstance(context).appendApkParams(ApiUrls.checkUpdateUrl);
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.singlenew;
	}
}
