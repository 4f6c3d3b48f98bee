/*
 * Reports one recommended-game event, identified by a load id and type, and logs whether the
 * server accepted it. process() leaves request building to the base class. The base class calls
 * createRequest() for a RecGameLoadStatisticsTask and then one of the three callbacks.
 */
package com.zendalia.stategy.content.recgameload;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class RecGameLoadStatisticsProcessor extends BaseProcessor {

	Logger log = Logger.getLogger("HjRecGameLoadStatisticsProcessor");

	private Context context = null;

	private String loadId, loadType;

	public RecGameLoadStatisticsProcessor(Context context, String loadId,
			String loadType) {
		this.context = context;
		this.loadId = loadId;
		this.loadType = loadType;
	}

	@Override
	protected Request createRequest() {

		return new RecGameLoadStatisticsTask(context, loadId, loadType);
	}

	@Override
	public void onResponseReceived(HttpResponse response) {
		String body = NetworkUtils.readResponse(response);
		// Success needs a non-empty JSON body whose error_code is 0. Any other code is logged as
		// an error.
		if (!TextUtils.isEmpty(body)) {
			JSONObject jsonobj = null;
			// A body that is not JSON, or that lacks an integer error_code, throws here and is
			// only printed. In that case neither success nor error is logged.
			try {

				jsonobj = new JSONObject(body);
				int error_code = jsonobj.getInt("error_code");
				if (error_code == 0) {
					// statistics success
					log.info(" statistics success");
				} else {

					log.error("not really !!!maybe network respond error!!!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
