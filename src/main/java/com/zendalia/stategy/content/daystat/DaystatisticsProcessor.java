/*
 * Reports a start or load event to the statistics endpoint and only logs the outcome. The base
 * class's process() gets the request from createRequest(), which builds a
 * GameStartorLoadStatisticsTask with the stored flag. The base class then sends the result to one
 * of the three callbacks. Nothing is saved or retried here.
 */
package com.zendalia.stategy.content.daystat;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;

import org.apache.http.HttpResponse;

public class DaystatisticsProcessor extends BaseProcessor {

	Logger log = Logger.getLogger("HjDaystatisticsProcessor");

	private Context context = null;

	private boolean isStart;

	public DaystatisticsProcessor(Context context, boolean start) {
		this.context = context;
		isStart = start;
	}

	@Override
	protected Request createRequest() {
		return new GameStartorLoadStatisticsTask(context, isStart);
	}

	@Override
	public void onResponseReceived(HttpResponse response) {

		String content = NetworkUtils.readResponse(response);
		// Any non-empty body counts as success. The body is never parsed, so a server-side error
		// code inside it is still logged as success.
		if (!TextUtils.isEmpty(content)) {
			log.info(" statistics success");
		} else {
			log.error("not really !!!maybe network respond error!!!");
		}

	}

	@Override
	public void onErrorReceived(HttpResponse response) {
		String errorInfo = NetworkUtils.readResponse(response);
		log.error("onErrorReceived. StatusCode = "
				+ response.getStatusLine().getStatusCode() + ";errorInfo = "
				+ errorInfo);
	}

	@Override
	public void onNetworkError() {
		log.error("onNetworkError");

	}

	@Override
	public void process() {
		super.process();
	}

}
