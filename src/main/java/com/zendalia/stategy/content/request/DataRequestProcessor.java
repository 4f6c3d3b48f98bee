/*
 * Fetches a URL through BaseProcessor with a DataRequestTask and reports to a RequestDataListener
 * on the main thread. The response body goes to onDataLoaded, while HTTP errors and network
 * failures both go to onLoadFailed.
 */
package com.zendalia.stategy.content.request;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.content.task.DataRequestTask;
import com.zendalia.stategy.ui.fragment.RequestDataListener;

import org.apache.http.HttpResponse;

public class DataRequestProcessor extends BaseProcessor {
	private Logger log = Logger.getLogger("RequestDataProress");
	private String requestUrl;
	private Context context;
	private RequestDataListener callback;

	public DataRequestProcessor(Context context, String url, RequestDataListener callback) {
		this.callback = callback;
		this.context = context;
		this.requestUrl = url;
	}

	@Override
	public void onResponseReceived(HttpResponse httpResponse) {
		// A null response produces no callback. The body is read before posting, so only the
		// resulting string is handed to the main thread.
		if (httpResponse != null) {
			String content = NetworkUtils.readResponse(httpResponse);
			AndroidUtils.postToMainThread(() -> callback.onDataLoaded(content));
		}
	}
	

	@Override
	public void onErrorReceived(HttpResponse httpResponse) {

		String errorDataStr = NetworkUtils.readResponse(httpResponse);
		// The body is logged when there is one; onLoadFailed fires for every error response.
		if (!TextUtils.isEmpty(errorDataStr)) {
			log.debug("request error + RequestCode = "
					+ httpResponse.getStatusLine().getStatusCode()
					+ "errorInfo = " + errorDataStr);
		}
		AndroidUtils.postToMainThread(() -> callback.onLoadFailed());

	}

	@Override
	public void onNetworkError() {
		// With no listener set, a network failure is ignored.
		if (callback != null) {
			AndroidUtils.postToMainThread(() -> callback.onLoadFailed());
		}

	}

	@Override
	protected Request createRequest() {
		return new DataRequestTask(context, requestUrl);
	}

}
