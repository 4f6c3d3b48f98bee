/*
 * Sends the stored tab-click counts. When the reply's error_code is 0, it records the server time
 * as the last success through the shared ActiveStatusChecker, which later decides when the next
 * upload is due. process() returns early when isEnabled() is false; otherwise the base class
 * builds a HomeTableChangeTask and sends the outcome to one of the callbacks. Failures are only
 * logged.
 */
package com.zendalia.stategy.content.homechange;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.mode.HjResponseInfo;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveProcessor extends BaseProcessor {

	Logger log = Logger.getLogger("HjHomeTableChangeProcessor");

	private Context context = null;
	private ActiveStatusChecker statusChecker = null;

	public ActiveProcessor(Context context, ActiveStatusChecker statusChecker) {
		this.context = context;
		this.statusChecker = statusChecker;
	}

	@Override
	protected Request createRequest() {

		return new HomeTableChangeTask(context);
	}

	@Override
	public void onResponseReceived(HttpResponse response) {
		String active_response = NetworkUtils.readResponse(response);
		if (!TextUtils.isEmpty(active_response)) {

			HjResponseInfo responseInfo = new HjResponseInfo();

			JSONObject json = null;
			// A missing or non-numeric error_code or time throws JSONException. The exception is
			// printed, and responseInfo keeps whatever values HjResponseInfo starts with.
			try {

				json = new JSONObject(active_response);
				responseInfo.setError_code(json.getInt("error_code"));
				responseInfo.setTime(json.getLong("time"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (responseInfo != null && responseInfo.getError_code() == 0) {

				log.debug("record , response==" + active_response.toString());
				// statusChecker may be null; then a success is logged but no time is stored, so
				// the next due check is unaffected. The server time of 100 is saved as 100000.
				if (statusChecker != null) {
					log.debug("info.getStime() ======="
							+ responseInfo.getTime());
					// server time is in seconds
					statusChecker.saveSuccessTime(responseInfo.getTime()
							* 1000L);
				}
			} else {

				log.error("not really active!!!maybe network respond error!!!");
			}

		} else {

			log.error("not really active!!!maybe network respond error!!!");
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
		if (false == isEnabled()) {
			log.error("HjActiveProcessor doesnot process, because not enable.");
			return;
		} else {
		}

		super.process();
	}

}
