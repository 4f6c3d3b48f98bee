/*
 * Sends one crash report through BaseProcessor using a CrashReportTask. On every outcome, whether
 * a response, an HTTP error or a network failure, it lowers the daily report quota that
 * CrashHandler checks.
 */
package com.zendalia.stategy.content.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;

import org.apache.http.HttpResponse;

public class CrashReportProcessor extends BaseProcessor {
	Logger log = Logger.getLogger("HjAppCrashProcessor");
	private Context context;
	private String errorMessage;
	private int maxRequestsPerDay;
	private SharedPreferences preferences = null;

	public CrashReportProcessor(Context context, SharedPreferences preferences,
			int maxRequestsPerDay, String errorMessage) {
		this.context = context;
		this.preferences = preferences;
		this.maxRequestsPerDay = maxRequestsPerDay;
		this.errorMessage = errorMessage;
		log.info("HjAppBreakdownProcessor creat");
	}

	@Override
	public void onResponseReceived(HttpResponse httpResponse) {
		log.debug("onResponseReceived");
		decrementRequestCount();
	}

	@Override
	public void onErrorReceived(HttpResponse httpResponse) {
		log.debug("onErrorReceived");
		decrementRequestCount();
	}

	@Override
	public void onNetworkError() {
		decrementRequestCount();
		log.debug("onNetworkError");
	}

	@Override
	protected Request createRequest() {
		return new CrashReportTask(context, errorMessage);
	}

	@Override
	public void process() {
		super.process();

	}

	/**
	 * Writes the quota captured at construction minus one rather than re-reading the preference.
	 * For example, a stored 1 becomes 0, after which CrashHandler skips reporting. commit writes
	 * synchronously.
	 */
	private void decrementRequestCount() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("hj_Strategy_Statistics_time_setting_max_request_oneday",
				maxRequestsPerDay - 1);
		editor.commit();
	}
}
