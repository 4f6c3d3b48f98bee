/*
 * Builds the request that records a start or load event. The flag picks the code placed in the
 * statistics URL, and CommonInfoProducer appends its parameters.
 */
package com.zendalia.stategy.content.daystat;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

import org.apache.http.client.methods.HttpUriRequest;

public class GameStartorLoadStatisticsTask extends RequestTask {
	private static final String tag = "HjGameStartorLoadStatisticsTask";
	private Context context = null;
	private boolean isStart = true;

	public GameStartorLoadStatisticsTask(Context context, boolean start) {
		super(context);
		isStart = start;
		// Only the application context is kept, and getUrl hands it to CommonInfoProducer.
		this.context = context.getApplicationContext();
	}

	@Override
	protected void setupRequest(HttpUriRequest request) {
		request.setHeader("Content-type", "application/x-www-form-urlencoded");
	}

	@Override
	protected String getUrl() {
		String daystatUrl = null;
		// True formats operatePlayUrl with "1" and false with "2", so a load event yields the URL
		// with "2" in its placeholder.
		if (isStart) {
			daystatUrl = String.format(ApiUrls.operatePlayUrl, "1");
		} else {
			daystatUrl = String.format(ApiUrls.operatePlayUrl, "2");
		}

		return CommonInfoProducer.getInstance(context).appendApkParams(
				daystatUrl);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.addnew;
	}

}
